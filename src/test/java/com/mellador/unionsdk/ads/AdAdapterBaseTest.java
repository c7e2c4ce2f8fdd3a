/*
 * Checks AdAdapterBase behaviour through CsjAdProvider and MintegralAdapter after starting a host
 * with TestHost: container placement, load refusal, listener routing by ad type and the
 * per-position cache. A TestHost serves as both AdCallback and AdStateListener, and its calls list
 * records each callback in order.
 */
package com.mellador.unionsdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.mellador.unionsdk.ads.AdConstants.AdType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdAdapterBaseTest {

    @Test
    public void startMakesAdaptersOnTheHostActivityAndLoadsThroughThem() {
        Activity activity = TestHost.start(TestHost.config());
        CsjAdProvider adapter = new CsjAdProvider();
        adapter.initSdk();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The constructor attaches the banner and feed containers to the content view but not the
        // splash container.
        assertSame(content, adapter.bannerContainer.getParent());
        assertSame(content, adapter.feedContainer.getParent());
        assertNull(adapter.splashContainer.getParent());

        TestHost host = new TestHost();
        assertTrue(adapter.loadAd(TestHost.platform("7"), 0, AdType.interstitial, host));
        TestHost.idle();
        assertEquals(Arrays.asList("loaded 7"), host.calls);
        // The ID shows that getPlatformName is csj for this adapter and that the type prints as
        // interstitial.
        assertTrue(TestHost.events().contains("ad_loaded {ID=csj_interstitial_7}"));
    }

    @Test
    public void loadAdRefusesTypesTheNetworkDoesNotServe() {
        TestHost.start(TestHost.config());
        TestHost host = new TestHost();
        // The test expects false and no callback, so feed must stay out of Mintegral's getAdTypes.
        assertFalse(new MintegralAdapter().loadAd(TestHost.platform("1"), 0, AdType.feed, host));
        assertTrue(host.calls.isEmpty());
    }

    @Test
    public void notificationsReachTheListenerOfTheirTypeOnly() {
        TestHost.start(TestHost.config());
        CsjAdProvider adapter = new CsjAdProvider();
        adapter.initSdk();
        TestHost host = new TestHost();
        // Showing an interstitial with nothing loaded for 3 is expected to fail at once, giving
        // the first recorded call; the show also stores host as the interstitial listener.
        adapter.showAd(AdType.interstitial, host, "3", "pos3");
        adapter.onAdFinished(AdType.interstitial, "3", "pos3");
        adapter.onAdRequestTimed(AdType.interstitial, "3", "pos3");
        adapter.notifyAdClosed(AdType.interstitial, "3", "pos3");
        adapter.notifyAdReady(AdType.interstitial, "3", "pos3");
        adapter.onRewarded("3", AdType.interstitial);
        // Reward video has no listener stored, so this notification is dropped and adds nothing to
        // the list.
        adapter.onAdFinished(AdType.rewardVideo, "3", "pos3");
        assertEquals(Arrays.asList("fail 3", "show 3", "fail 3", "closed 3", "ready 3", "reward 3"), host.calls);
        assertTrue(TestHost.events().contains("ad_rewarded {ID=csj_interstitial_3}"));
    }

    @Test
    public void cacheKeepsOneAdPerPositionAndGivesItUpOnRemove() {
        TestHost.start(TestHost.config());
        CsjAdProvider adapter = new CsjAdProvider();
        Object first = new Object();
        Object second = new Object();
        adapter.cacheAd("1", first, 0);
        // Same id again: the bidding entry replaces the plain one, so price 740 and index 2 win.
        adapter.cacheBiddingAd("1", second, 2, 740);
        assertEquals(740, adapter.getAdCache("1").price);
        assertEquals(2, adapter.getAdCache("1").index);
        assertSame(second, adapter.getThirdPartAd("1", false));
        assertSame(second, adapter.getThirdPartAd("1", true));
        assertNull(adapter.getThirdPartAd("1", false));
        // After removal, getAdCache hands back a fresh empty cache rather than null.
        assertNull(adapter.getAdCache("1").thirdPartAd);
    }
}
