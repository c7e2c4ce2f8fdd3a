/*
 * Exercises CsjAdProvider at xxhdpi density, where one dp is three pixels. Each test starts a host
 * and adapter, loads through loadAd and idles the main looper. It then drives the network ad's
 * captured listeners directly and checks the host's recorded calls, the containers and the logged
 * events. The load and show helpers idle after each request; listeners fired by hand are checked
 * straight away, without idling.
 */
package com.mellador.unionsdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.mellador.unionsdk.ads.AdConstants.AdType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class CsjAdProviderTest {
    private final TestHost host = new TestHost();
    private CsjAdProvider adapter;

    @Before
    public void start() {
        TestHost.start(TestHost.config());
        adapter = new CsjAdProvider();
        adapter.initSdk();
    }

    /**
     * Returns the cached network ad without removing it, so later assertions can drive its
     * listeners.
     */
    private Object load(String posId, AdType type) {
        assertTrue(adapter.loadAd(TestHost.platform(posId), 0, type, host));
        TestHost.idle();
        return adapter.getThirdPartAd(posId, false);
    }

    /**
     * Position names are pos followed by the id, matching the pos61-style IDs in the expected
     * events.
     */
    private void show(String posId, AdType type) {
        adapter.showAd(type, host, posId, "pos" + posId);
        TestHost.idle();
    }

    @Test
    public void feedOfAGivenPixelSizeRendersBottomCentredAtThatSize() {
        adapter.bannerWidth = 900;
        adapter.bannerHeight = 300;
        TTNativeExpressAd ad = (TTNativeExpressAd) load("51", AdType.feed);
        show("51", AdType.feed);
        assertEquals(Arrays.asList("loaded 51", "show 51"), host.calls);
        assertEquals(1, adapter.feedContainer.getChildCount());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adapter.feedContainer.getLayoutParams();
        // Once shown, the feed container is expected to move from its top-left default to bottom
        // centre.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        // Expected size is 902 by 302, not 900 by 300: the width is (int)(300.5 * 3 + 0.5) =
        // (int)902.0 = 902, and the height is (int)(100.5 * 3 + 0.5) = 302.
        assertEquals((int) (300.5f * 3 + 0.5f), params.width);
        assertEquals((int) (100.5f * 3 + 0.5f), params.height);

        // A dislike is expected to empty the container, set the shared close state to true and
        // give a bare close entry as the host's third call.
        ad.getDislikeCallback().onSelected(0, "not interested", false);
        assertEquals(0, adapter.feedContainer.getChildCount());
        assertTrue(AdCloseStore.getInstance().closeState);
        assertEquals("close", host.calls.get(2));
        // A render success arriving after the dislike must not put a view back.
        ad.getListener().onRenderSuccess(new View(adapter.context), 300.5f, 100.5f);
        assertEquals(0, adapter.feedContainer.getChildCount());
    }

    @Test
    public void feedWithNoAdsFailsTheLoad() {
        adapter.loadAd(TestHost.platform("52"), 0, AdType.feed, host);
        ((TTAdNative.NativeExpressAdListener) TTAdNative.getLastListener()).onNativeExpressAdLoad(new ArrayList<TTNativeExpressAd>());
        // An empty ad list counts as a failed load, reported as loadFail without idling.
        assertEquals(Arrays.asList("loadFail 52"), host.calls);
    }

    @Test
    public void splashShowsInItsContainerUntilSkipped() {
        TTSplashAd ad = (TTSplashAd) load("61", AdType.splash);
        show("61", AdType.splash);
        // Showing attaches the splash container to rootLayout with the network's splash view as
        // its first child, and logs an impression keyed by position name.
        assertSame(adapter.rootLayout, adapter.splashContainer.getParent());
        assertSame(ad.getSplashView(), adapter.splashContainer.getChildAt(0));
        assertEquals(Arrays.asList("loaded 61", "show 61"), host.calls);
        assertTrue(TestHost.events().contains("union_ad_impression {ID=pos61}"));

        // Skipping is expected to detach the container, close through the listener, report
        // splash_close and empty the cache entry for 61.
        ad.getListener().onAdSkip();
        assertNull(adapter.splashContainer.getParent());
        assertEquals("closed 61", host.calls.get(2));
        assertTrue(TestHost.events().contains("splash_close {}"));
        assertNull(adapter.getThirdPartAd("61", false));
    }

    @Test
    public void splashLoadTimeoutFailsTheLoad() {
        adapter.loadAd(TestHost.platform("62"), 0, AdType.splash, host);
        ((TTAdNative.SplashAdListener) TTAdNative.getLastListener()).onTimeout();
        // A load timeout is reported straight to the host as loadFail.
        assertEquals(Arrays.asList("loadFail 62"), host.calls);
    }

    @Test
    public void splashClickEyeShrinksTheSplashIntoACornerThenTakesItDown() {
        TTSplashAd ad = (TTSplashAd) load("63", AdType.splash);
        show("63", AdType.splash);
        // The adapter is expected to decline click-eye support.
        assertFalse(ad.getClickEyeListener().isSupportSplashClickEye(true));
        FrameLayout.LayoutParams full = (FrameLayout.LayoutParams) adapter.splashContainer.getLayoutParams();
        // Starting the click-eye animation resizes the container to a third of the screen width at
        // bottom right; afterwards it is expected to be detached.
        ad.getClickEyeListener().onSplashClickEyeAnimationStart();
        FrameLayout.LayoutParams small = (FrameLayout.LayoutParams) adapter.splashContainer.getLayoutParams();
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, full.width);
        assertEquals(adapter.context.getResources().getDisplayMetrics().widthPixels / 3, small.width);
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, small.gravity);
        assertNull(adapter.splashContainer.getParent());
    }

    @Test
    public void rewardVideoShowsOnceRewardsAndReportsOnlyUnrewardedSkips() {
        TTRewardVideoAd ad = (TTRewardVideoAd) load("71", AdType.rewardVideo);
        // A second show of 71 is expected to fail, so each loaded reward video shows once.
        show("71", AdType.rewardVideo);
        show("71", AdType.rewardVideo);
        assertEquals(Arrays.asList("loaded 71", "show 71", "fail 71"), host.calls);
        // onAdShown builds this ID from type, name and id: rewardVideo, then _pos71, then _71.
        assertTrue(TestHost.events().contains("ad_shown {ID=rewardVideo_pos71_71}"));

        ad.getListener().onRewardVerify(true, 1, "coin", 0, "");
        // A skip after a verified reward is not reported as reward_skip.
        ad.getListener().onSkippedVideo();
        assertFalse(TestHost.events().contains("reward_skip {}"));
        ad.getListener().onAdClose();
        ad.getListener().onRewardVerify(false, 0, "coin", 1, "invalid");
        // After an unverified reward, the skip is expected to log reward_skip.
        ad.getListener().onSkippedVideo();
        assertTrue(TestHost.events().contains("reward_skip {}"));
        assertTrue(TestHost.events().contains("union_ad_reward_done {ID=pos71}"));
        // The close is the fourth call, right after the failed second show.
        assertEquals("closed 71", host.calls.get(3));
    }

    @Test
    public void interstitialShowsAndCloses() {
        TTFullScreenVideoAd ad = (TTFullScreenVideoAd) load("81", AdType.interstitial);
        show("81", AdType.interstitial);
        ad.getListener().onAdVideoBarClick();
        ad.getListener().onAdClose();
        assertEquals(Arrays.asList("loaded 81", "show 81", "closed 81"), host.calls);
        // Clicks log type and position name, matching the format of onAdClicked.
        assertTrue(TestHost.events().contains("union_ad_click {ID=interstitial_pos81}"));
    }

    @Test
    public void bannerRendersIntoItsContainerAndADislikeDismissesIt() {
        TTNativeExpressAd ad = (TTNativeExpressAd) load("91", AdType.banner);
        show("91", AdType.banner);
        assertEquals(Arrays.asList("loaded 91", "show 91"), host.calls);
        assertEquals(1, adapter.bannerContainer.getChildCount());

        // Preset to true so the check below shows that a banner dislike resets it to false, the
        // opposite of the feed dislike.
        AdCloseStore.getInstance().setCloseState(true);
        ad.getDislikeCallback().onSelected(0, "not interested", false);
        assertFalse(AdCloseStore.getInstance().closeState);
        assertEquals(0, adapter.bannerContainer.getChildCount());
        // The dislike is expected to destroy the banner and empty its container.
        assertTrue(adapter.bannerDestroyed);
        assertEquals("close", host.calls.get(2));
    }

    @Test
    public void bannerRenderFailureFailsTheShow() {
        TTNativeExpressAd ad = (TTNativeExpressAd) load("92", AdType.banner);
        adapter.showAd(AdType.banner, host, "92", "pos92");
        // The render failure is fired without idling and must clear bannerAd and fail the show,
        // with no show call recorded.
        ad.getListener().onRenderFail(null, "bad template", 1);
        assertNull(adapter.bannerAd);
        assertEquals(Arrays.asList("loaded 92", "fail 92"), host.calls);
    }
}
