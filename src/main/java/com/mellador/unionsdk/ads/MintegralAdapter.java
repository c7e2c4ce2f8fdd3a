/*
 * Connects the MBridge SDK (com.mbridge.msdk) to the union SDK's adapter base for rewarded video,
 * interstitial, banner and splash ads. Rewarded and interstitial loads are posted to the main
 * handler. They take a bidding path when requestBid has stored a token on the Platform, and a
 * plain load otherwise; handleBidResult sends the win or loss notice and, on a loss, clears the
 * token so later loads go the plain way. Banners are first built and cached by
 * loadBanner(Platform, ...), then fetched, attached and loaded by loadBanner(AdStateListener, ...)
 * under a 3000 ms delayed timeout task. Splash loading is posted as a SplashHandlerTask and shown
 * by showSplash. The banner view and rewarded handlers are built with the activity that initSdk
 * stores, so initSdk has to run before them.
 */
package com.mellador.unionsdk.ads;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.mbbid.out.CommonBidRequestParams;
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.MBNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBSplashHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;
import com.mellador.unionsdk.UnionSdkUtils;
import com.mellador.unionsdk.ads.AdConstants.AdType;
import com.mellador.unionsdk.listener.AdCallback;
import com.mellador.unionsdk.listener.AdStateListener;
import com.mellador.unionsdk.model.Platform;
import com.mellador.unionsdk.utils.AdLogger;
import com.mellador.unionsdk.utils.AdTrackEvent;
import com.mellador.unionsdk.utils.Utils;
import com.mellador.unionsdk.utils.EventReporter.AdEventBuilder;

import java.text.DecimalFormat;
import java.util.Map;

public class MintegralAdapter extends AdAdapterBase {
    /**
     * The banner currently attached to bannerContainer, or null; loadBanner takes it from the ad
     * cache, and a load failure or a forced dismiss releases and nulls it.
     */
    MBBannerView bannerView;
    private static final String TAG = "MTG";
    private Activity activity;
    /**
     * Pending delayed banner timeout; it is removed from mainHandler before a new one is
     * scheduled, when a banner load fails and when a banner is dismissed.
     */
    private Runnable timeoutTask;
    private long bannerRequestTime;//记录banner请求的时间
    private String bannerPosName; //辅助记录banner请求参数
    private String bannerPosId; //辅助记录banner请求参数

    @Override
    protected String getPlatformName() {
        return AdAdapterBase.PLATFORM_NAME;
    }

    @Override
    protected AdType[] getAdTypes() {
        return new AdType[]{AdType.rewardVideo, AdType.interstitial, AdType.banner, AdType.splash};
    }

    @Override
    public void initSdk() {
        // Without an mtg config block nothing is initialised and the activity field stays unset.
        if (UnionSdkUtils.getInstance().getConfig().mtg == null) {
            return;
        }
        // Stored even when the keys below turn out empty; createBannerView and the rewarded
        // handlers are constructed with this field.
        activity = Utils.getActivity();
        String appId = UnionSdkUtils.getInstance().getConfig().mtg.appId;
        String appKey = UnionSdkUtils.getInstance().getConfig().mtg.appKey;
        MBridgeConstans.DEBUG = true;
        // The SDK is initialised only when both appId and appKey are non-empty; otherwise the
        // method returns without any error.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
            MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
            Map<String, String> sdkMap = sdk.getMBConfigurationMap(appId, appKey);
            sdk.init(sdkMap, context);
        }
    }

    @Override
    protected boolean needsPreload(AdConstants.AdType adType) {
        // Rewarded video, interstitial and any other type except banner and splash are preloaded;
        // banners and splashes are loaded on demand by loadBanner and showSplash.
        return adType != AdType.banner && adType != AdType.splash;
    }

    @Override
    protected void notifyAdReady(AdConstants.AdType adType, String adId, String posName) {
        if (adType == AdType.interstitial) {
            if (interstitialListener != null) {
                interstitialListener.onReady(adId, posName);
            }
        } else if (adType == AdType.rewardVideo) {
            if (rewardVideoListener != null) {
                rewardVideoListener.onReady(adId, posName);
            }
        }
    }

    /**
     * Builds and caches an MBBannerView for the position without loading it, and reports success
     * to the callback at once. The network load only starts when loadBanner(AdStateListener, ...)
     * later takes the view from the cache. The listener set here closes over this call's posId,
     * posName and callback.
     */
    private void createBannerView(final Platform platform, final AdCallback callback, final int index) {
        final String posId = platform.posId;
        final String posName = platform.posName;
        final MBBannerView bView = new MBBannerView(activity);
        // Explicit banner dimensions win and also resize bannerContainer; the float sizes are
        // truncated by the int cast, so 320.9 becomes 320.
        if (bannerWidth > 0 && bannerHeight > 0) {
            bView.setLayoutParams(new FrameLayout.LayoutParams((int) bannerWidth, (int) bannerHeight));
            bannerContainer.getLayoutParams().width = (int) bannerWidth;
            bannerContainer.getLayoutParams().height = (int) bannerHeight;
        } else {
            // Otherwise the height is 60 dp in pixels: a density of 2.75 gives Math.round(165.0) =
            // 165 px. The width wraps in landscape and fills the parent in portrait, and the
            // container keeps its own params.
            float scale = Utils.getActivity().getResources().getDisplayMetrics().density;
            if (Utils.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                bView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, Math.round(60 * scale)));
            } else {
                bView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Math.round(60 * scale)));//广告尺寸
            }
        }

        // The first BannerSize argument depends on the orientation at build time (4 in landscape,
        // 3 in portrait). The width and height arguments are zero.
        if (Utils.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bView.init(new BannerSize(4, 0, 0), "", posId);
        } else {
            bView.init(new BannerSize(3, 0, 0), "", posId);
        }
        bView.setAllowShowCloseBtn(true);
        bView.setRefreshTime(15);
        bView.setBannerAdListener(new BannerAdListener() {
            @Override
            public void onLoadFailed(MBridgeIds mBridgeIds, String msg) {
                // Acts only while a banner is still held, so a failure that arrives after
                // bannerView was already released and nulled does nothing. The pending timeout is
                // cancelled first, then the same cleanup BannerTimeoutCheck performs is run.
                if (bannerView != null) {
                    if (timeoutTask != null) {
                        mainHandler.removeCallbacks(timeoutTask);
                    }
                    reportError(msg, posName);
                    bannerView.release();
                    bannerView = null;
                    bannerContainer.removeAllViews();
                    onAdRequestTimed(AdType.banner, posId, posName);
                }
            }

            @Override
            public void onLoadSuccessed(MBridgeIds mBridgeIds) {
                // A successful load only reports fill and does not cancel the timeout. The timeout
                // is cancelled through onLogImpression, which reaches onBannerDismissed via
                // onAdFinished.
                reportBannerState(true);
            }

            @Override
            public void onLogImpression(MBridgeIds mBridgeIds) {
                // Because onAdFinished is overridden to go through onBannerDismissed with
                // reporting on, the impression cancels the timeout and logs the request time
                // before bannerListener is cleared.
                onAdFinished(AdType.banner, posId, posName);
                reportBannerState(false);
            }

            @Override
            public void onClick(MBridgeIds mBridgeIds) {
                onAdClicked(AdType.banner, "mtg_ad_click", posName);
                onClicked(posId, AdType.banner);
            }

            @Override
            public void onLeaveApp(MBridgeIds mBridgeIds) {

            }

            @Override
            public void showFullScreen(MBridgeIds mBridgeIds) {

            }

            @Override
            public void closeFullScreen(MBridgeIds mBridgeIds) {

            }

            @Override
            public void onCloseBanner(MBridgeIds mBridgeIds) {
                // A user close is final: the banner flag is cleared, a forced dismiss releases the
                // view, and the load callback from createBannerView is told.
                AdStateManager.getInstance().setBannerFlag(false);
                new AdEventBuilder("ad_banner_close").put("ID", posName).build().report();
                dismissAd(posId,posName, true);
                callback.onClose();
            }
        });
        // Cached under posId at this index; loadBanner looks it up with getThirdPartAd(posId,
        // false).
        cacheAd(posId, bView, index);
        // Reported as loaded before any ad data is fetched; a real load failure surfaces later as
        // a timed-out request through onLoadFailed, not through this callback.
        callback.onLoadSuccess(platform, false);
    }

    @Override
    protected void loadSplash(Platform platform, AdCallback callback, int index) {
        String posId = platform.posId;
        String posName = platform.posName;
        // The work runs later on the main handler inside a SplashHandlerTask built from this
        // adapter and the position data, so this method returns before any splash request starts.
        Runnable splashLoadTask = new SplashHandlerTask(this,posId, posName, index, callback, platform);
        UnionSdkUtils.getInstance().getMainHandler().post(splashLoadTask);
    }

    @Override
    public void showSplash(AdStateListener stateListener, String posId, String posName) {
        splashListener = stateListener;
        // splashReady is reset and the request is counted before the cached handler is fetched, so
        // a null handler is still reported as a timed-out request.
        splashReady = false;
        new AdEventBuilder("mtg_ad_request").put("ID", posName).build().report();
        onRequest(posId, AdType.splash);
        MBSplashHandler splashHandler = (MBSplashHandler) getThirdPartAd(posId, false);
        if (splashHandler != null && Utils.getActivity() != null) {
            // Only landscape is pushed to the handler; in portrait the handler's orientation is
            // left untouched.
            if (Utils.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                splashHandler.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
            }
        }
        if (splashHandler != null) {
            splashHandler.loadAndShow(splashContainer);
        } else {
            onAdRequestTimed(AdType.splash, posId, posName);
        }
    }

    @Override
    public void loadBanner(AdStateListener stateListener, final String posId, final String posName) {
        // Any earlier timeout is cancelled before the new request state is stored, so at most the
        // timeout of the latest call stays pending.
        if (timeoutTask != null) {
            mainHandler.removeCallbacks(timeoutTask);
        }
        bannerListener = stateListener;
        bannerReady = false;
        bannerContainer.setVisibility(View.VISIBLE);
        // reportBannerState reports against these fields, so fill and impression events from a
        // view's listener are attributed to the most recent loadBanner call.
        bannerPosName = posName;
        bannerPosId = posId;
        // With no banner held, the cached view is attached and loaded under a fresh timeout. If
        // the cache has nothing for posId, the call returns after only showing the container and
        // storing the listener.
        if (bannerView == null) {
            bannerView = (MBBannerView)getThirdPartAd(posId, false);
            if (bannerView == null) {
                return;
            }
            // The container is emptied so the new view is its only child.
            bannerContainer.removeAllViews();
            bannerContainer.addView(bannerView);
            // Start of the banner request, read by onAdRequestTimed and onBannerDismissed to
            // report elapsed time; it is set only when a cached view is found.
            bannerRequestTime = SystemClock.uptimeMillis();

            new AdEventBuilder("mtg_ad_request").put("ID", posName).build().report();
            onRequest(posId, AdType.banner);
            bannerView.load();
            timeoutTask = new BannerTimeoutTask(this, posId, posName);
            // postDelayed takes milliseconds, so the timeout runs 3 seconds after load() unless
            // one of the removeCallbacks paths cancels it first.
            mainHandler.postDelayed(timeoutTask, 3000);
        } else {
            // A banner is already held, for example one hidden by a non-forced dismissAd. No new
            // request is made: the position is finished without the request-time event, and an
            // impression is reported against bannerPosId.
            onBannerDismissed(AdType.banner, posId, posName, false);
            reportBannerState(false);
        }
    }

    @Override
    protected void onAdRequestTimed(final AdType adType, final String adId, final String posName) {
        // Banner timeouts also report time since bannerRequestTime: a request at 10,000 ms uptime
        // that times out at 13,000 ms reports 3000. Other types go straight to the base handling.
        if (adType == AdType.banner) {
            new AdEventBuilder("ad_click_request_time").put("ID", posName).elapsed(SystemClock.uptimeMillis() - bannerRequestTime).build().report();
        }
        super.onAdRequestTimed(adType, adId, posName);
    }

    protected void reportBannerState(boolean isFull) {
        // Does nothing until a loadBanner call has set bannerPosName (null or empty). With true it
        // reports a fill and marks the position loaded; with false it reports an impression.
        if (TextUtils.isEmpty(bannerPosName)) {
            return;
        }
        if (isFull) {
            new AdEventBuilder("mtg_ad_fill").put("ID", bannerPosName).build().report();
            onLoaded(bannerPosId, AdType.banner);
        } else {
            new AdEventBuilder("mtg_ad_impression").put("ID", bannerPosName).build().report();
            onImpression(bannerPosId, AdType.banner);
        }
    }

    @Override
    protected void onAdFinished(AdType adType, String adId, String posName) {
        // Every ad type funnels through onBannerDismissed with reporting enabled; for non-banner
        // types that only calls the base onAdFinished.
        onBannerDismissed(adType, adId, posName, true);
    }

    protected void onBannerDismissed(AdType adType, String adId, String posName, boolean isReport) {
        // The base onAdFinished always runs first. The banner cleanup then cancels the timeout and
        // logs the request time only when a listener is set and reporting is asked for. Finally it
        // clears the listener, so a second call for the same banner logs nothing.
        super.onAdFinished(adType, adId, posName);
        if (adType == AdType.banner) {
            if (timeoutTask != null) {
                mainHandler.removeCallbacks(timeoutTask);
            }
            if (bannerListener != null && isReport) {
                new AdEventBuilder("ad_click_request_time").put("ID", posName).elapsed(SystemClock.uptimeMillis() - bannerRequestTime).build().report();
            }
            bannerListener = null;
        }
    }

    @Override
    protected void loadBanner(Platform platform, AdCallback callback, int index) {
        // The cache-filling half of the banner flow; the load itself happens in
        // loadBanner(AdStateListener, ...).
        createBannerView(platform, callback, index);
    }

    @Override
    protected void loadFeedAd(Platform platform, float width, float height, AdCallback callback, int index) {

    }

    @Override
    public void dismissAd(String posId, String posName, boolean isForce) {
        // A forced dismiss releases and drops the held view and empties the container even when no
        // view is held. A normal dismiss only hides the container and keeps bannerView, so the
        // next loadBanner reuses it instead of requesting again.
        super.dismissAd(posId, posName, isForce);
        if (isForce) {
            if(bannerView != null){
                getThirdPartAd(posId, true);
                bannerView.release();
                bannerView = null;
            }
            bannerContainer.removeAllViews();
        } else {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAdError(int code, String msg, String posName) {

    }

    @Override
    public void handleBidResult(AdType adType, Platform platform) {
        BidResult bidResult = platform.bidResult;
        // Does nothing unless both a bid result and the SDK bid response are on the platform. A
        // win sends the win notice and keeps the token, so the next load for this platform takes
        // the bidding path.
        if (bidResult == null) {
            return;
        }
        if (platform.bidResponsed == null) {
            return;
        }
        if (bidResult.isWin()) {
            platform.bidResponsed.sendWinNotice(Utils.getActivity());
        } else {
            // Loss reason 1 is sent as price-not-highest; every other reason is sent as a bid
            // timeout.
            BidLossCode lossCode = BidLossCode.bidTimeOut();
            if (platform.bidResult.getLossReason() == 1) {
                lossCode = BidLossCode.bidPriceNotHighest();
            }
            platform.bidResponsed.sendLossNotice(Utils.getActivity(), lossCode);
            // Clearing the response and token after a loss sends later loads to the plain handler.
            // A repeated call then returns early at the null check, so the loss notice goes out at
            // most once per response.
            platform.bidResponsed = null;
            platform.mtgBiddingToken = "";
        }
    }

    /**
     * A non-empty token selects the bidding handler loaded with loadFromBid; an empty or null
     * token selects the plain handler. Both branches register matching callbacks. They differ only
     * in how the cached price is derived and in the extra price event sent on show.
     */
    private void loadRewardVideo(final Platform platform, final AdCallback callback, final int index, String mtgBiddingToken, final double mtgBiddingPrice) {
        final String posId = platform.posId;
        final String posName = platform.posName;
        // Load time is measured from here to the video-load callback, whether it succeeds or
        // fails.
        final long startTime = SystemClock.uptimeMillis();

        if (!TextUtils.isEmpty(mtgBiddingToken)) {
            final MBBidRewardVideoHandler bidHandler = new MBBidRewardVideoHandler(activity, "", posId);

            bidHandler.playVideoMute(1);

            bidHandler.setRewardVideoListener(new RewardVideoListener() {

                // Ignored: only onVideoLoadSuccess caches the handler and reports success.
                @Override
                public void onLoadSuccess(MBridgeIds mBridgeIds) {

                }

                @Override
                public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
                    new AdEventBuilder("ad_click_request_time").put("ID", posName).elapsed(SystemClock.uptimeMillis() - startTime).build().report();
                    new AdEventBuilder("mtg_ad_fill").put("ID", posName).build().report();
                    MintegralAdapter.this.onLoaded(posId, AdType.rewardVideo);
                    // The bidding path caches the stored biddingPrice divided by 100 and rounded.
                    // A bid price of 1.234 is stored by requestBid as 740 and cached here as
                    // Math.round(7.4) = 7.
                    int intBiddingPrice = (int) Math.round(platform.biddingPrice / 100.0);
                    cacheBiddingAd(posId, bidHandler, index, intBiddingPrice);
                    if (callback != null) {
                        callback.onLoadSuccess(platform, false);
                    }
                }

                @Override
                public void onVideoLoadFail(MBridgeIds mBridgeIds, String msg) {
                    reportError(msg, posName);
                    new AdEventBuilder("ad_click_request_time").put("ID", posName).elapsed(SystemClock.uptimeMillis() - startTime).build().report();
                    if (callback != null) {
                        callback.onLoadFail(platform);
                    }
                }

                @Override
                public void onAdShow(MBridgeIds mBridgeIds) {
                    // onAdFinished takes its non-banner path here, so it only calls the base
                    // finish before the shown and impression events.
                    MintegralAdapter.this.onAdFinished(AdType.rewardVideo, posId, posName);
                    MintegralAdapter.this.onAdShown(AdType.rewardVideo, posName, MintegralAdapter.this.currentAdId);
                    MintegralAdapter.this.onImpression(posId, AdType.rewardVideo);
                    // mtgBiddingPrice is the two-decimal originBiddingPrice read when the load
                    // task ran, not the scaled biddingPrice.
                    new AdEventBuilder("ad_impression_price").put("ID", posName + "_" + mtgBiddingPrice).build().report();
                    Utils.postEvent(AdTrackEvent.REWARD_SHOW);
                }

                @Override
                public void onShowFail(MBridgeIds mBridgeIds, String msg) {
                    reportError(msg, posName);
                    // A show failure is handled like an expired request for this position.
                    onAdRequestTimed(AdType.rewardVideo, posId, posName);
                }

                @Override
                public void onVideoAdClicked(MBridgeIds mBridgeIds) {
                    MintegralAdapter.this.onAdClicked(AdType.rewardVideo, "mtg_ad_click", posName);
                    MintegralAdapter.this.onClicked(posId, AdType.rewardVideo);
                }

                @Override
                public void onVideoComplete(MBridgeIds mBridgeIds) {
                    new AdEventBuilder("mtg_ad_reward_done").put("ID", posName).build().report();
                    Utils.postEvent(AdTrackEvent.REWARD_DONE);
                    MintegralAdapter.this.onRewarded(posId, AdType.rewardVideo);
                }

                @Override
                public void onEndcardShow(MBridgeIds mBridgeIds) {

                }

                @Override
                public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                    // The close is forwarded as a ready notification to rewardVideoListener,
                    // followed by the close event.
                    MintegralAdapter.this.notifyAdReady(AdType.rewardVideo, posId, posName);
                    Utils.postEvent(AdTrackEvent.REWARD_CLOSE);
                }
            });
            bidHandler.loadFromBid(mtgBiddingToken);
        } else {
            // Plain path, used when no bid token is stored.
            final MBRewardVideoHandler rewardVideoHandler = new MBRewardVideoHandler(activity, "", posId);

            rewardVideoHandler.playVideoMute(1);

            rewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {
                @Override
                public void onLoadSuccess(MBridgeIds mBridgeIds) {

                }

                @Override
                public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
                    new AdEventBuilder("ad_click_request_time").put("ID", posName).elapsed(SystemClock.uptimeMillis() - startTime).build().report();
                    new AdEventBuilder("mtg_ad_fill").put("ID", posName).build().report();
                    MintegralAdapter.this.onLoaded(posId, AdType.rewardVideo);
                    // Unlike the bidding path, the plain path caches platform.biddingPrice
                    // unchanged.
                    MintegralAdapter.this.cacheBiddingAd(posId, rewardVideoHandler, index, platform.biddingPrice);
                    if (callback != null) {
                        callback.onLoadSuccess(platform, false);
                    }
                }

                @Override
                public void onVideoLoadFail(MBridgeIds mBridgeIds, String msg) {
                    reportError(msg, posName);
                    new AdEventBuilder("ad_click_request_time").put("ID", posName).elapsed(SystemClock.uptimeMillis() - startTime).build().report();
                    if (callback != null) {
                        callback.onLoadFail(platform);
                    }
                }

                @Override
                public void onAdShow(MBridgeIds mBridgeIds) {
                    MintegralAdapter.this.onAdFinished(AdType.rewardVideo, posId, posName);
                    MintegralAdapter.this.onAdShown(AdType.rewardVideo, posName, MintegralAdapter.this.currentAdId);
                    MintegralAdapter.this.onImpression(posId, AdType.rewardVideo);
                    Utils.postEvent(AdTrackEvent.REWARD_SHOW);
                }

                @Override
                public void onShowFail(MBridgeIds mBridgeIds, String msg) {
                    reportError(msg, posName);
                    MintegralAdapter.this.onAdRequestTimed(AdType.rewardVideo, posId, posName);
                }

                @Override
                public void onVideoAdClicked(MBridgeIds mBridgeIds) {
                    MintegralAdapter.this.onAdClicked(AdType.rewardVideo, "mtg_ad_click", posName);
                    MintegralAdapter.this.onClicked(posId, AdType.rewardVideo);
                }

                @Override
                public void onVideoComplete(MBridgeIds mBridgeIds) {
                    new AdEventBuilder("mtg_ad_reward_done").put("ID", posName).build().report();
                    Utils.postEvent(AdTrackEvent.REWARD_DONE);
                    MintegralAdapter.this.onRewarded(posId, AdType.rewardVideo);
                }

                @Override
                public void onEndcardShow(MBridgeIds mBridgeIds) {

                }

                @Override
                public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                    MintegralAdapter.this.notifyAdReady(AdType.rewardVideo, posId, posName);
                    Utils.postEvent(AdTrackEvent.REWARD_CLOSE);
                }
            });
            rewardVideoHandler.load();
        }
    }

    @Override
    public void loadRewardVideo(final Platform platform, final AdCallback callback, final int index) {
        // The token and originBiddingPrice are read inside run(), so whatever requestBid or
        // handleBidResult have stored by the time the main handler runs the task decides between
        // the bidding and plain paths.
        Runnable loadTask = new Runnable() {
            @Override
            public void run() {
                MintegralAdapter.this.loadRewardVideo(platform, callback, index, platform.mtgBiddingToken, platform.originBiddingPrice);
            }
        };
        UnionSdkUtils.getInstance().getMainHandler().post(loadTask);
    }

    /**
     * Same structure as the rewarded loader, but the handlers are built with context instead of
     * activity; a non-empty biddingToken selects the bidding handler.
     */
    private void loadInterstitial(final Platform platform, final AdCallback callback, final int index, String biddingToken, final double biddingPrice) {
        final String posId = platform.posId;
        final String posName = platform.posName;
        final long startTime = SystemClock.uptimeMillis();
        if (!TextUtils.isEmpty(biddingToken)) {
            final MBBidNewInterstitialHandler bidHandler = new MBBidNewInterstitialHandler(context, "", posId);
            bidHandler.playVideoMute(1);//设置视频播放的静音状态，1为静音
            bidHandler.setInterstitialVideoListener(new NewInterstitialListener() {
                @Override
                public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {

                }

                @Override
                public void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
                    new AdEventBuilder("ad_click_request_time").put("ID", posName).elapsed(SystemClock.uptimeMillis() - startTime).build().report();
                    new AdEventBuilder("mtg_ad_fill").put("ID", posName).build().report();
                    MintegralAdapter.this.onLoaded(posId, AdType.interstitial);
                    // Same rounding as the rewarded bidding path: a biddingPrice of 740 is cached
                    // as 7.
                    int intBiddingPrice = (int) Math.round(platform.biddingPrice / 100.0);
                    cacheBiddingAd(posId, bidHandler, index, intBiddingPrice);
                    if (callback != null) {
                        callback.onLoadSuccess(platform, false);
                    }
                }

                @Override
                public void onResourceLoadFail(MBridgeIds mBridgeIds, String msg) {
                    reportError(msg, posName);
                    if (callback != null) {
                        callback.onLoadFail(platform);
                    }
                    new AdEventBuilder("ad_click_request_time").put("ID", posName).elapsed(SystemClock.uptimeMillis() - startTime).build().report();
                }

                @Override
                public void onVideoComplete(MBridgeIds mBridgeIds) {
                    // Interstitial video completion is reported as a reward for the interstitial
                    // type.
                    MintegralAdapter.this.onRewarded(posId, AdType.interstitial);
                }

                @Override
                public void onEndcardShow(MBridgeIds mBridgeIds) {

                }

                @Override
                public void onShowFail(MBridgeIds mBridgeIds, String msg) {
                    reportError(msg, posName);
                    MintegralAdapter.this.onAdRequestTimed(AdType.interstitial, posId, posName);
                }

                @Override
                public void onAdShow(MBridgeIds mBridgeIds) {
                    MintegralAdapter.this.onAdFinished(AdType.interstitial, posId, posName);
                    MintegralAdapter.this.onAdShown(AdType.interstitial, posName, MintegralAdapter.this.currentAdId);
                    MintegralAdapter.this.onImpression(posId, AdType.interstitial);
                    // biddingPrice here is the parameter, which holds the two-decimal
                    // originBiddingPrice, not platform.biddingPrice.
                    new AdEventBuilder("ad_impression_price").put("ID", posName + "_" + biddingPrice).build().report();
                    Utils.postEvent(AdTrackEvent.INTERSTITIAL_SHOW);
                }

                @Override
                public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                    // The close is forwarded as a ready notification to interstitialListener,
                    // followed by the close event.
                    MintegralAdapter.this.notifyAdReady(AdType.interstitial, posId, posName);
                    Utils.postEvent(AdTrackEvent.INTERSTITIAL_CLOSE);
                }

                @Override
                public void onAdClicked(MBridgeIds mBridgeIds) {
                    MintegralAdapter.this.onAdClicked(AdType.interstitial, "mtg_ad_click", posName);
                    MintegralAdapter.this.onClicked(posId, AdType.interstitial);
                }

                @Override
                public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {

                }
            });
            bidHandler.loadFromBid(biddingToken);
        } else {
            final MBNewInterstitialHandler newInterstitialHandler = new MBNewInterstitialHandler(context, "", posId);//设置广告单元ID
            newInterstitialHandler.playVideoMute(1);//设置视频播放的静音状态，1为静音
            newInterstitialHandler.setInterstitialVideoListener(new NewInterstitialListener() {
                @Override
                public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {

                }

                @Override
                public void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
                    new AdEventBuilder("ad_click_request_time").put("ID", posName).elapsed(SystemClock.uptimeMillis() - startTime).build().report();
                    new AdEventBuilder("mtg_ad_fill").put("ID", posName).build().report();
                    MintegralAdapter.this.onLoaded(posId, AdType.interstitial);
                    // The plain path caches platform.biddingPrice without the divide-and-round
                    // used by the bidding path.
                    MintegralAdapter.this.cacheBiddingAd(posId, newInterstitialHandler, index, platform.biddingPrice);
                    if (callback != null) {
                        callback.onLoadSuccess(platform, false);
                    }
                }

                @Override
                public void onResourceLoadFail(MBridgeIds mBridgeIds, String msg) {
                    reportError(msg, posName);
                    if (callback != null) {
                        callback.onLoadFail(platform);
                    }
                    new AdEventBuilder("ad_click_request_time").put("ID", posName).elapsed(SystemClock.uptimeMillis() - startTime).build().report();
                }

                @Override
                public void onVideoComplete(MBridgeIds mBridgeIds) {
                    MintegralAdapter.this.onRewarded(posId, AdType.interstitial);
                }

                @Override
                public void onEndcardShow(MBridgeIds mBridgeIds) {

                }

                @Override
                public void onShowFail(MBridgeIds mBridgeIds, String msg) {
                    reportError(msg, posName);
                    MintegralAdapter.this.onAdRequestTimed(AdType.interstitial, posId, posName);
                }

                @Override
                public void onAdShow(MBridgeIds mBridgeIds) {
                    MintegralAdapter.this.onAdFinished(AdType.interstitial, posId, posName);
                    MintegralAdapter.this.onAdShown(AdType.interstitial, posName, MintegralAdapter.this.currentAdId);
                    MintegralAdapter.this.onImpression(posId, AdType.interstitial);
                    Utils.postEvent(AdTrackEvent.INTERSTITIAL_SHOW);
                }

                @Override
                public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
                    MintegralAdapter.this.notifyAdReady(AdType.interstitial, posId, posName);
                    Utils.postEvent(AdTrackEvent.INTERSTITIAL_CLOSE);
                }

                @Override
                public void onAdClicked(MBridgeIds mBridgeIds) {
                    MintegralAdapter.this.onAdClicked(AdType.interstitial, "mtg_ad_click", posName);
                    MintegralAdapter.this.onClicked(posId, AdType.interstitial);
                }

                @Override
                public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {

                }
            });
            newInterstitialHandler.load();
        }
    }

    @Override
    public void loadInterstitial(final Platform platform, final AdCallback callback, final int index) {
        // As with rewarded video, the token and price are read when the posted task runs, not when
        // it is posted.
        Runnable loadTask = new Runnable() {
            @Override
            public void run() {
                MintegralAdapter.this.loadInterstitial(platform, callback, index, platform.mtgBiddingToken, platform.originBiddingPrice);
            }
        };
        UnionSdkUtils.getInstance().getMainHandler().post(loadTask);
    }

    @Override
    protected void showRewardVideo(AdStateListener stateListener, String adId, String posName) {
        // Dispatches on the cached handler's class. The plain handler is checked with isReady and
        // shown with show, the bidding one with isBidReady and showFromBid, both given "1". A
        // handler that is not ready counts as a timed-out request; a null or differently typed
        // object does nothing.
        Object videoAdObj = getAdCache(adId).thirdPartAd;
        if (videoAdObj != null) {
            if (videoAdObj instanceof MBRewardVideoHandler) {
                MBRewardVideoHandler videoAdHandler = (MBRewardVideoHandler) videoAdObj;
                if (videoAdHandler.isReady()) {
                    new AdEventBuilder("mtg_ad_show").put("ID", posName).build().report();
                    videoAdHandler.show("1");
                } else {
                    onAdRequestTimed(AdType.rewardVideo, adId, posName);
                }
            } else if (videoAdObj instanceof MBBidRewardVideoHandler) {
                MBBidRewardVideoHandler videoAdHandler = (MBBidRewardVideoHandler) videoAdObj;
                if (videoAdHandler.isBidReady()) {
                    new AdEventBuilder("mtg_ad_show").put("ID", posName).build().report();
                    videoAdHandler.showFromBid("1");
                } else {
                    onAdRequestTimed(AdType.rewardVideo, adId, posName);
                }
            }
        }
    }

    @Override
    public void requestBid(final AdType adType, final Platform platform, final AdCallback callback) {
        // A new BidManager is made for each call. The stored token is cleared before bid(), so a
        // failed or null response leaves the platform on the plain load path.
        BidManager bidManager = new BidManager(new CommonBidRequestParams("", platform.posId));
        final long startTime = SystemClock.uptimeMillis();
        bidManager.setBidListener(new BidListennning() {
            @Override
            public void onSuccessed(BidResponsed bidResponsed) {
                // A null response reports nothing and calls neither callback method.
                if (bidResponsed != null) {
                    // The elapsed bid time is appended to the ID: a posName of reward_1 answered
                    // after 230 ms is reported as reward_1_230.
                    new AdEventBuilder("ad_bidding_time").put("ID", platform.posName + "_" + (SystemClock.uptimeMillis() - startTime)).build().report();
                    // getPrice is parsed without a guard, so a non-numeric price throws inside the
                    // listener and neither onLoadSuccess nor onLoadFail reaches the callback.
                    double price = Double.parseDouble(bidResponsed.getPrice());
                    // The pattern keeps at most two fraction digits and drops trailing zeros, so
                    // 1.234 formats as 1.23 and 2.50 as 2.5.
                    DecimalFormat df = new DecimalFormat("#.##");
                    new AdEventBuilder("ad_bidding_price").put("ID", platform.posName + "_" + df.format(price)).build().report();
                    platform.mtgBiddingToken = bidResponsed.getBidToken();
                    platform.bidResponsed = bidResponsed;
                    // The two-digit string is parsed back, so 1.234 is stored as 1.23; the load
                    // tasks pass this value on for the impression price event.
                    platform.originBiddingPrice = Double.parseDouble(df.format(price));
                    //应该是有精度损失
                    platform.biddingPrice = (int) (price * 100 * 6);
                    if (callback != null) {
                        callback.onLoadSuccess(platform, false);
                    }
                }
            }

            @Override
            public void onFailed(String error) {
                // On failure the token stays empty, as set before bid().
                if (callback != null) {
                    callback.onLoadFail(platform);
                }
            }
        });
        new AdEventBuilder("ad_bidding_request").put("ID", platform.posName).build().report();
        platform.mtgBiddingToken = "";
        bidManager.bid();
    }

    @Override
    protected void showInterstitial(AdStateListener stateListener, String adId, String posName) {
        // Same dispatch as showRewardVideo, except that show() and showFromBid() take no argument;
        // a null cached object returns at once.
        Object adObj = getAdCache(adId).thirdPartAd;
        if (adObj == null) {
            return;
        }
        if (adObj instanceof MBNewInterstitialHandler) {
            MBNewInterstitialHandler newInterstitialHandler = (MBNewInterstitialHandler) adObj;
            if (newInterstitialHandler.isReady()) {
                new AdEventBuilder("mtg_ad_show").put("ID", posName).build().report();
                newInterstitialHandler.show();
            } else {
                onAdRequestTimed(AdType.interstitial, adId, posName);
            }
        } else if (adObj instanceof MBBidNewInterstitialHandler) {
            MBBidNewInterstitialHandler newInterstitialHandler = (MBBidNewInterstitialHandler) adObj;
            if (newInterstitialHandler.isBidReady()) {
                new AdEventBuilder("mtg_ad_show").put("ID", posName).build().report();
                newInterstitialHandler.showFromBid();
            } else {
                onAdRequestTimed(AdType.interstitial, adId, posName);
            }
        }
    }

    /**
     * The first argument is logged and reported before the position name.
     */
    @Override
    public void reportError(String error, String posName) {
        // The log line and the event ID both join the message and position with an underscore, so
        // "no fill" and "banner_1" give "no fill_banner_1".
        AdLogger.error(TAG, error + "_" + posName);
        new AdEventBuilder("mtg_ad_error").put("ID", error + "_" +posName).build().report();
    }
}
