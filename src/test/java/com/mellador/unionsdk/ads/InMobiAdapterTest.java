/*
 * Tests the InMobi adapter under Robolectric for interstitial and splash ads and for its
 * single-load guard. Each test starts the library through TestHost and builds a fresh adapter. It
 * then drives loads and shows, fires the InMobiNative listener by hand, and checks the host's
 * ordered callbacks, the reported events and the views the adapter puts on its root layout. Posted
 * work runs only when a test calls TestHost.idle or idleFor, so those calls mark where the
 * asynchronous steps finish.
 */
package com.mellador.unionsdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.mellador.unionsdk.ads.AdConstants.AdType;
import com.mellador.unionsdk.model.Platform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class InMobiAdapterTest {
    private InMobiAdapter adapter;
    private final TestHost host = new TestHost();

    @Before
    public void start() {
        // The library is initialised on a new activity before the adapter is created and its SDK
        // initialised, so each test starts from a fresh adapter.
        TestHost.start(TestHost.config());
        adapter = new InMobiAdapter();
        adapter.initSdk();
    }

    /**
     * Sets a bidding price of 55 so tests can see it reach the ad cache. It requires loadAd to
     * accept the request, then idles so the posted load callback runs before the cached
     * InMobiNative is fetched by posId.
     */
    private InMobiNative load(AdType type, String posId) {
        Platform platform = TestHost.platform(posId);
        platform.biddingPrice = 55;
        assertTrue(adapter.loadAd(platform, 1, type, host));
        TestHost.idle();
        return (InMobiNative) adapter.getThirdPartAd(posId, false);
    }

    /**
     * Finds the view the adapter added most recently to rootLayout; the splash test asserts that
     * this is splashContainer, so the newest child is the container just shown.
     */
    private ViewGroup lastChildOfRoot() {
        return (ViewGroup) adapter.rootLayout.getChildAt(adapter.rootLayout.getChildCount() - 1);
    }

    @Test
    public void interstitialLoadsShowsCountsDownAndCloses() {
        InMobiNative ad = load(AdType.interstitial, "101");
        assertEquals(Arrays.asList("loaded 101"), host.calls);
        // The cached price is the 55 that load set on the platform.
        assertEquals(55, adapter.getAdCache("101").price);

        adapter.showAd(AdType.interstitial, host, "101", "pos101");
        ViewGroup container = lastChildOfRoot();
        // The show callback arrives only after the looper idles, which is why "show 101" is
        // checked after this call and not before it.
        TestHost.idle();
        assertEquals(Arrays.asList("loaded 101", "show 101"), host.calls);
        // In the interstitial container, child 1 is the countdown, which starts at "3s", and child
        // 2 is the close button.
        TextView countdown = (TextView) container.getChildAt(1);
        assertEquals("3s", countdown.getText().toString());

        // Advancing 3000 ms finishes the countdown, which hides it; clicking close then detaches
        // the whole container from the root.
        TestHost.idleFor(3000);
        assertEquals(View.GONE, countdown.getVisibility());
        ImageView close = (ImageView) container.getChildAt(2);
        close.performClick();
        assertNull(container.getParent());

        // Clicks and dismissal come from the SDK listener even after the view is gone; dismissal
        // gives the third host call, "closed 101".
        ad.getListener().onAdClicked(ad);
        ad.getListener().onAdFullScreenDismissed(ad);
        assertEquals("closed 101", host.calls.get(2));
        // One click yields two events with differently built IDs: ad type plus posName
        // ("interstitial_pos101") and platform, type and posId ("inmobi_interstitial_101").
        assertTrue(TestHost.events().contains("inmobi_ad_click {ID=interstitial_pos101}"));
        assertTrue(TestHost.events().contains("ad_clicked {ID=inmobi_interstitial_101}"));
    }

    @Test
    public void oneLoadAtATimeUntilItEndsEitherWay() {
        // The click task starts a load that stays pending, so a second loadAd returns false and a
        // splash task leaves loading set. Only the first load's failure clears the flag.
        new ClickLoadTask(adapter, TestHost.platform("1"), 0, 0, host).run();
        assertFalse(adapter.loadAd(TestHost.platform("2"), 0, AdType.splash, host));
        TestHost.idle();
        new SplashLoadTask(adapter, TestHost.platform("3"), 0, 0, host).run();
        assertTrue(adapter.loading);

        InMobiNative ad = (InMobiNative) adapter.getThirdPartAd("1", false);
        ad.getListener().onAdLoadFailed(ad, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL, "none"));
        assertFalse(adapter.loading);
        // "loaded 1" is already recorded when the failure arrives, so the host sees both callbacks
        // in that order.
        assertEquals(Arrays.asList("loaded 1", "loadFail 1"), host.calls);
        // The error event ID joins posName, status code and message: pos1 + NO_FILL + none.
        assertTrue(TestHost.events().contains("inmobi_ad_error {ID=pos1_NO_FILL_none}"));
    }

    @Test
    public void splashShowsOnBlackWithOneCloseButtonThatTakesItDown() {
        InMobiNative ad = load(AdType.splash, "201");
        adapter.showAd(AdType.splash, host, "201", "pos201");
        assertSame(adapter.splashContainer, lastChildOfRoot());
        // 0xff000000 is opaque black, the splash backdrop.
        assertEquals(0xff000000, ((ColorDrawable) adapter.splashContainer.getBackground()).getColor());
        TestHost.idleFor(3000);
        assertEquals(Arrays.asList("loaded 201", "show 201"), host.calls);
        // After the 3 s wait the splash container still holds exactly two children, the ad and the
        // close button at index 1.
        assertEquals(2, adapter.splashContainer.getChildCount());

        ad.getListener().onAdClicked(ad);
        assertTrue(TestHost.events().contains("inmobi_ad_click {ID=splash_pos201}"));
        // Closing the splash detaches and empties the container, reports "closed 201" and sets
        // splashClosed.
        adapter.splashContainer.getChildAt(1).performClick();
        assertNull(adapter.splashContainer.getParent());
        assertEquals(0, adapter.splashContainer.getChildCount());
        assertEquals("closed 201", host.calls.get(2));
        assertTrue(adapter.splashClosed);
    }

    @Test
    public void splashNotLoadedFailsAndLeavesNothingOnScreen() {
        // A splash that was never loaded fails at once, and the container is never attached to the
        // root.
        adapter.showAd(AdType.splash, host, "404", "pos404");
        assertEquals(Arrays.asList("fail 404"), host.calls);
        assertNull(adapter.splashContainer.getParent());
    }
}
