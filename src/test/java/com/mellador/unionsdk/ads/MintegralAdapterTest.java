/*
 * Tests the Mintegral adapter for reward video, interstitial (plain and bid handlers), banner and
 * splash ads, and for its bid request and bid result handling. Each test fires the stubbed handler
 * listeners by hand with one shared MBridgeIds. It then checks the host's ordered calls, the
 * reported events and adapter fields such as bannerView, bannerContainer and splashContainer.
 * Banner tests depend on timing: the banner reports loaded at once, shows on the SDK fill and is
 * torn down by a timeout task, a failure, a dismiss or its close button.
 */
package com.mellador.unionsdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBSplashHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mellador.unionsdk.ads.AdConstants.AdType;
import com.mellador.unionsdk.model.Platform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MintegralAdapterTest {
    /**
     * Passed to every listener callback; no test checks its values.
     */
    private final MBridgeIds ids = new MBridgeIds("", "unit");
    private final TestHost host = new TestHost();
    private MintegralAdapter adapter;

    @Before
    public void start() {
        TestHost.start(TestHost.config());
        adapter = new MintegralAdapter();
        adapter.initSdk();
    }

    /**
     * Requires loadAd to accept the request and idles so posted work finishes. It returns whatever
     * the adapter cached under posId, which callers cast to the handler type they expect.
     */
    private Object load(Platform platform, AdType type) {
        assertTrue(adapter.loadAd(platform, 0, type, host));
        TestHost.idle();
        return adapter.getThirdPartAd(platform.posId, false);
    }

    @Test
    public void rewardVideoLoadsShowsRewardsAndIsReadyAgainOnClose() {
        MBRewardVideoHandler ad = (MBRewardVideoHandler) load(TestHost.platform("11"), AdType.rewardVideo);
        adapter.showAd(AdType.rewardVideo, host, "11", "pos11");
        TestHost.idle();
        // Video completion gives the reward, and closing reports ready again, so the full order is
        // loaded, show, reward, ready.
        ad.getListener().onVideoComplete(ids);
        ad.getListener().onAdClose(ids, new RewardInfo());
        assertEquals(Arrays.asList("loaded 11", "show 11", "reward 11", "ready 11"), host.calls);
        // The reward event carries the posName, pos11.
        assertTrue(TestHost.events().contains("mtg_ad_reward_done {ID=pos11}"));
    }

    @Test
    public void interstitialLoadsShowsAndIsReadyAgainOnClose() {
        Platform platform = TestHost.platform("12");
        platform.biddingPrice = 740;
        MBNewInterstitialHandler ad = (MBNewInterstitialHandler) load(platform, AdType.interstitial);
        // Without a bid token the bidding price is cached unchanged: 740 stays 740.
        assertEquals(740, adapter.getAdCache("12").price);
        adapter.showAd(AdType.interstitial, host, "12", "pos12");
        TestHost.idle();
        ad.getListener().onAdClose(ids, new RewardInfo());
        assertEquals(Arrays.asList("loaded 12", "show 12", "ready 12"), host.calls);
    }

    @Test
    public void aBidTokenLoadsTheBidHandlersWithTheirPriceScaledDown() {
        // Both types share one host, so calls pile up across iterations and are checked with
        // contains. posId is the type name (for example "rewardVideo"), and posName is "pos" plus
        // that name.
        for (AdType type : new AdType[]{AdType.rewardVideo, AdType.interstitial}) {
            Platform platform = TestHost.platform(type.name());
            platform.mtgBiddingToken = "token";
            platform.biddingPrice = 740;
            platform.originBiddingPrice = 1.23;
            Object ad = load(platform, type);
            // A non-empty token makes the adapter pick the bid variant of the handler.
            assertTrue(ad instanceof MBBidRewardVideoHandler || ad instanceof MBBidNewInterstitialHandler);
            // With a token, a bidding price of 740 is cached as 7.
            assertEquals(7, adapter.getAdCache(type.name()).price);
            adapter.showAd(type, host, type.name(), platform.posName);
            TestHost.idle();
            assertTrue(host.calls.contains("show " + type.name()));
            // The impression price event reports originBiddingPrice, for example
            // "posrewardVideo_1.23", not the cached 7.
            assertTrue(TestHost.events().contains("ad_impression_price {ID=pos" + type.name() + "_1.23}"));
        }
    }

    @Test
    public void adsThatAreNotReadyFailTheirShow() {
        // These handlers are cached without ever being loaded, so they are not ready and each show
        // reports fail with no show.
        adapter.cacheAd("13", new MBRewardVideoHandler(adapter.context, "", "13"), 0);
        adapter.cacheAd("14", new MBBidNewInterstitialHandler(adapter.context, "", "14"), 0);
        adapter.showAd(AdType.rewardVideo, host, "13", "pos13");
        adapter.showAd(AdType.interstitial, host, "14", "pos14");
        assertEquals(Arrays.asList("fail 13", "fail 14"), host.calls);
    }

    @Test
    public void loadFailuresReachTheCallbackAndReportTheErrorFirst() {
        MBRewardVideoHandler ad = (MBRewardVideoHandler) load(TestHost.platform("15"), AdType.rewardVideo);
        // The stub already reported a fill, so the host sees "loaded 15" before "loadFail 15".
        ad.getListener().onVideoLoadFail(ids, "no fill");
        assertEquals(Arrays.asList("loaded 15", "loadFail 15"), host.calls);
        // Unlike the InMobi event, this error ID puts the message first and the posName second:
        // "no fill" + pos21-style name, giving "no fill_pos15".
        assertTrue(TestHost.events().contains("mtg_ad_error {ID=no fill_pos15}"));
    }

    @Test
    public void bannerLoadsAtOnceShowsOnTheSdkFillAndCancelsItsTimeout() {
        // A banner reports loaded synchronously, without idling.
        assertTrue(adapter.loadAd(TestHost.platform("21"), 0, AdType.banner, host));
        assertEquals(Arrays.asList("loaded 21"), host.calls);
        adapter.showAd(AdType.banner, host, "21", "pos21");
        // showAd puts bannerView into bannerContainer at once, but "show" waits for the SDK fill
        // that idling delivers.
        assertSame(adapter.bannerView, adapter.bannerContainer.getChildAt(0));
        // Idling 3000 ms delivers the fill and also runs past the timeout window; bannerView
        // survives, which shows the fill cancelled the timeout.
        TestHost.idleFor(3000);
        assertEquals(Arrays.asList("loaded 21", "show 21"), host.calls);
        assertNotNull(adapter.bannerView);
        assertTrue(TestHost.events().contains("mtg_ad_impression {ID=pos21}"));

        // A second show of the same banner reports show again at once, without waiting for another
        // fill.
        adapter.showAd(AdType.banner, host, "21", "pos21");
        assertEquals(Arrays.asList("loaded 21", "show 21", "show 21"), host.calls);
    }

    @Test
    public void bannerTimeoutReleasesABannerStillPending() {
        adapter.loadAd(TestHost.platform("22"), 0, AdType.banner, host);
        adapter.showAd(AdType.banner, host, "22", "pos22");
        // The timeout runs before any idle, while the fill is still pending, so the banner is
        // released and the host gets fail instead of show.
        new BannerTimeoutTask(adapter, "22", "pos22").run();
        TestHost.idle();
        assertNull(adapter.bannerView);
        assertEquals(0, adapter.bannerContainer.getChildCount());
        assertEquals(Arrays.asList("loaded 22", "fail 22"), host.calls);
    }

    @Test
    public void bannerFailureReleasesItAndReportsTheError() {
        adapter.loadAd(TestHost.platform("23"), 0, AdType.banner, host);
        adapter.showAd(AdType.banner, host, "23", "pos23");
        // A load failure releases bannerView, reports fail and logs the message with the posName,
        // "bad_pos23".
        adapter.bannerView.getListener().onLoadFailed(ids, "bad");
        assertNull(adapter.bannerView);
        assertEquals(Arrays.asList("loaded 23", "fail 23"), host.calls);
        assertTrue(TestHost.events().contains("mtg_ad_error {ID=bad_pos23}"));
    }

    @Test
    public void bannerDismissHidesItAndAForcedOneDestroysIt() {
        adapter.loadAd(TestHost.platform("24"), 0, AdType.banner, host);
        adapter.showAd(AdType.banner, host, "24", "pos24");
        TestHost.idle();
        // A non-forced dismiss only hides the container; the view and the cached ad stay for a
        // later show.
        adapter.dismissAd("24", "pos24", false);
        assertEquals(View.GONE, adapter.bannerContainer.getVisibility());
        assertNotNull(adapter.bannerView);
        assertNotNull(adapter.getThirdPartAd("24", false));

        // A forced dismiss destroys the view, drops the cache entry and empties the container.
        adapter.dismissAd("24", "pos24", true);
        assertNull(adapter.bannerView);
        assertNull(adapter.getThirdPartAd("24", false));
        assertEquals(0, adapter.bannerContainer.getChildCount());
    }

    @Test
    public void bannerCloseButtonDismissesItForGood() {
        adapter.loadAd(TestHost.platform("25"), 0, AdType.banner, host);
        adapter.showAd(AdType.banner, host, "25", "pos25");
        TestHost.idle();
        // AdStateManager is a shared singleton, so the flag is set here to show that the close
        // callback clears it, whatever earlier tests left behind.
        AdStateManager.getInstance().setBannerFlag(true);
        adapter.bannerView.getListener().onCloseBanner(ids);
        assertFalse(AdStateManager.getInstance().bannerFlag);
        assertNull(adapter.bannerView);
        assertNull(adapter.getThirdPartAd("25", false));
        // The close button ends with the no-argument onClose, recorded as "close" rather than
        // "closed 25".
        assertEquals("close", host.calls.get(host.calls.size() - 1));
    }

    @Test
    public void splashLoadsItsHandlerThenShowsIntoTheContainerUntilDismissed() {
        MBSplashHandler handler = (MBSplashHandler) load(TestHost.platform("31"), AdType.splash);
        assertEquals(Arrays.asList("loaded 31"), host.calls);
        adapter.showAd(AdType.splash, host, "31", "pos31");
        TestHost.idle();
        // Showing a splash attaches splashContainer to rootLayout with one child, and dismissal
        // detaches and empties it.
        assertSame(adapter.rootLayout, adapter.splashContainer.getParent());
        assertEquals(1, adapter.splashContainer.getChildCount());
        assertEquals(Arrays.asList("loaded 31", "show 31"), host.calls);

        handler.getShowListener().onDismiss(ids, 0);
        assertNull(adapter.splashContainer.getParent());
        assertEquals("closed 31", host.calls.get(2));
        assertEquals(0, adapter.splashContainer.getChildCount());
    }

    @Test
    public void splashWithoutAHandlerFails() {
        // With no handler cached for the posId, the splash show fails straight away.
        adapter.showAd(AdType.splash, host, "32", "pos32");
        assertEquals(Arrays.asList("fail 32"), host.calls);
    }

    @Test
    public void bidAnswerSetsTokenAndPricesAndNoAnswerFails() {
        Platform platform = TestHost.platform("41");
        // The stub serves this queued answer to the next bid request only, so the second request
        // below gets no answer.
        BidManager.setNextBid("1.2345", "token41");
        adapter.requestBid(AdType.rewardVideo, platform, host);
        TestHost.idle();
        assertEquals("token41", platform.mtgBiddingToken);
        // A bid of "1.2345" stores the token, a biddingPrice of 740 and an originBiddingPrice of
        // 1.23.
        assertEquals(740, platform.biddingPrice);
        assertEquals(1.23, platform.originBiddingPrice, 0);

        adapter.requestBid(AdType.rewardVideo, platform, host);
        TestHost.idle();
        // No answer clears the token; the host's "loaded 41" comes from the first bid and
        // "loadFail 41" from this one.
        assertEquals("", platform.mtgBiddingToken);
        assertEquals(Arrays.asList("loaded 41", "loadFail 41"), host.calls);
    }

    @Test
    public void bidResultSendsWinOrTheLossReasonAndDropsALostBid() {
        Platform platform = TestHost.platform("42");
        BidResponsed response = new BidResponsed("1", "token42");
        platform.bidResponsed = response;
        platform.bidResult = new BidResult(true, 0);
        // A win sends the notice "win" and keeps the response.
        adapter.handleBidResult(AdType.rewardVideo, platform);
        assertEquals("win", response.getNotice());

        platform.bidResult = new BidResult(false, 1);
        // Loss reason 1 maps to bidPriceNotHighest, and a loss also drops bidResponsed and clears
        // the token.
        adapter.handleBidResult(AdType.rewardVideo, platform);
        assertSame(BidLossCode.bidPriceNotHighest(), response.getNotice());
        assertNull(platform.bidResponsed);
        assertEquals("", platform.mtgBiddingToken);

        // The response is set again because the previous loss dropped it; loss reason 2 maps to
        // bidTimeOut.
        platform.bidResponsed = response;
        platform.bidResult = new BidResult(false, 2);
        adapter.handleBidResult(AdType.rewardVideo, platform);
        assertSame(BidLossCode.bidTimeOut(), response.getNotice());
    }
}
