/*
 * Adapts the TTAdSdk ad SDK to the AdAdapterBase and AdSourceLoader contract for splash, feed,
 * banner, interstitial and reward video ads. Each load method builds an AdSlot and requests
 * through adManager. It reports timing and fill events, caches the result with cacheAd or
 * cacheBiddingAd, and answers the AdCallback. A matching show or render method later fetches that
 * ad with getThirdPartAd. initSdk must run first because every load uses adManager. Feed and
 * banner display takes two steps: renderFeedAd or loadBanner(AdStateListener, ...) triggers the
 * render, and the listener attached at load time puts the rendered view into its container, unless
 * feedDestroyed or bannerDestroyed shows the ad was torn down meanwhile.
 */
package com.mellador.unionsdk.ads;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.ISplashClickEyeListener;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.mellador.unionsdk.UnionSdkUtils;
import com.mellador.unionsdk.ads.AdConstants.AdType;
import com.mellador.unionsdk.listener.AdCallback;
import com.mellador.unionsdk.listener.AdSourceLoader;
import com.mellador.unionsdk.listener.AdStateListener;
import com.mellador.unionsdk.model.Platform;
import com.mellador.unionsdk.utils.AdLogger;
import com.mellador.unionsdk.utils.AdTrackEvent;
import com.mellador.unionsdk.utils.ClickEyeManager;
import com.mellador.unionsdk.utils.EventReporter.AdEventBuilder;
import com.mellador.unionsdk.utils.ScreenUtils;
import com.mellador.unionsdk.utils.Utils;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * Holds at most one feed ad and one banner ad in display at a time, plus the splash click-eye
 * state. context, the containers, rootLayout, the state listeners and currentAdId are inherited
 * rather than declared here.
 */
public class CsjAdProvider extends AdAdapterBase implements AdSourceLoader {
    private static final String TAG = "穿山甲";
    /**
     * Milliseconds loadSplash gives the SDK before onTimeout fires, so a splash not fetched within
     * three seconds ends in onLoadFail.
     */
    private final int splashTimeout = 3000;
    /**
     * Assigned only in initSdk and only when a csj config block exists; every load method calls
     * createAdNative on it, so initSdk must run before any load.
     */
    private TTAdManager adManager;
    /**
     * One download listener, shared by every feed, banner, splash and reward ad this provider
     * attaches it to.
     */
    AppDownloadListener appDownloadListener;

    /**
     * Starts the SDK with the configured appId and appName. If either is empty the SDK init call
     * is skipped, but adManager and appDownloadListener are still assigned whenever the csj block
     * exists.
     */
    @Override
    public void initSdk() {
        if (UnionSdkUtils.getInstance().getConfig().csj != null) {
            final String appId = UnionSdkUtils.getInstance().getConfig().csj.appId;
            final String appName = UnionSdkUtils.getInstance().getConfig().csj.appName;
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appName)) {
                // asyncInit(true) lets initialisation continue in the background. The empty
                // callbacks mean neither outcome is acted on, and adManager is fetched right after
                // without waiting for success.
                TTAdSdk.init(context, new TTAdConfig.Builder()
                        .appId(appId)
                        .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                        .appName(appName)
                        .titleBarTheme(TTAdConstant.TITLE_BAR_THEME_DARK)
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                        .debug(false)
                        .directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI, TTAdConstant.NETWORK_STATE_3G) //允许直接下载的网络状态集合
                        .supportMultiProcess(false) //是否支持多进程，true支持
                        .asyncInit(true)
                        .build(), new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                    }

                    @Override
                    public void fail(int code, String msg) {
                    }
                });
            }

            adManager = TTAdSdk.getAdManager();
            appDownloadListener = new AppDownloadListener();
        }
    }

    /**
     * Shows the video cached by loadInterstitial; with nothing cached, the request goes to
     * onAdRequestTimed instead. The listener wired at load time reports show, click and close.
     */
    @Override
    protected void showInterstitial(AdStateListener adListener, String posId, String posName) {
        TTFullScreenVideoAd ad = (TTFullScreenVideoAd) getThirdPartAd(posId, true);
        if (ad == null) {
            onAdRequestTimed(AdType.interstitial, posId, posName);
            return;
        }
        ad.showFullScreenVideoAd(Utils.getActivity());
    }

    /**
     * Shows the video cached by loadRewardVideo; a missing ad goes to onAdRequestTimed, and the
     * reward events come from the listener set during loading.
     */
    @Override
    protected void showRewardVideo(AdStateListener adListener, String posId, String posName) {
        TTRewardVideoAd ad = (TTRewardVideoAd) getThirdPartAd(posId, true);
        if (ad == null) {
            onAdRequestTimed(AdType.rewardVideo, posId, posName);
            return;
        }
        ad.showRewardVideoAd(Utils.getActivity());
    }

    /**
     * Loads one express feed ad and caches it under posId with index. Display happens later, when
     * renderFeedAd renders it.
     */
    @Override
    protected void loadFeedAd(final Platform platform, float feedWidth, float feedHeight, final AdCallback loadListener, final int index) {

        final String posId = platform.posId;
        final String posName = platform.posName;
        // The default width is the screen width in dp plus half: 1080 px at density 3 gives 360.5
        // dp. A height of 0 is sent when no size is given.
        float expressViewWidth = context.getResources().getDisplayMetrics().widthPixels / context.getResources().getDisplayMetrics().density + 0.5f;
        float expressViewHeight = 0;
        // Any positive dimension switches both values to the caller's pixel size converted to dp:
        // feedWidth 720 and feedHeight 0 at density 2 give 360.5 by 0.5 dp.
        if (feedWidth > 0 || feedHeight > 0) {
            float density = Utils.getActivity().getResources().getDisplayMetrics().density;
            expressViewHeight = feedHeight / density + 0.5f;
            expressViewWidth = feedWidth / density + 0.5f;
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId) //广告位id
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight) //期望模板广告view的size,单位dp
                .setAdCount(1)
                .build();

        // Start time for ad_click_request_time, which is reported on an error and on a non-empty
        // fill, but not on an empty list.
        final long startTime = SystemClock.uptimeMillis();

        adManager.createAdNative(context).loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                onAdError(code, message, posName);
                new AdEventBuilder("ad_click_request_time")
                        .put("ID", posName)
                        .elapsed(SystemClock.uptimeMillis() - startTime)
                        .build()
                        .report();

                if (loadListener != null) {
                    loadListener.onLoadFail(platform);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty or null list fails the load without onAdError and without the timing
                // report.
                if (ads == null || ads.isEmpty()) {
                    if (loadListener != null) {
                        loadListener.onLoadFail(platform);
                    }
                    return;
                }

                new AdEventBuilder("ad_click_request_time")
                        .put("ID", posName)
                        .elapsed(SystemClock.uptimeMillis() - startTime)
                        .build()
                        .report();

                new AdEventBuilder("union_ad_fill")
                        .put("ID", posName)
                        .build()
                        .report();

                onLoaded(posId, AdType.feed);

                //获取广告对象
                final TTNativeExpressAd ttNativeExpressAd = ads.get(0);
                // Only the first ad is used, matching setAdCount(1). This listener receives the
                // result of the later render that renderFeedAd triggers, not of this load.
                ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

                    @Override
                    public void onAdClicked(View view, int type) {
                        CsjAdProvider.this.onAdClicked(AdType.feed, "union_ad_click", posName);
                        onClicked(posId, AdType.feed);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        new AdEventBuilder("union_ad_impression")
                                .put("ID", posName)
                                .build()
                                .report();

                        onImpression(posId, AdType.feed);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        Utils.postEvent(AdTrackEvent.FEED_RENDER_FAIL);

                        // A failed render goes to onAdRequestTimed, so the caller sees it the same
                        // way as a missing ad.
                        onAdRequestTimed(AdType.feed, posId, posName);
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // hideFeedAd sets feedDestroyed, so a render that completes after the feed
                        // was hidden is dropped instead of being attached to feedContainer.
                        if (feedDestroyed) {
                            return;
                        }

                        Utils.postEvent(AdTrackEvent.FEED_RENDER_SUCCESS);

                        // The dislike button is bound at render time with pushClose false, so a
                        // dislike tears the feed down through hideFeedAd rather than dismissAd.
                        setDislikeCallback(ttNativeExpressAd, false, false, posId, posName, loadListener);

                        //设置Download监听器
                        if (ttNativeExpressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                            ttNativeExpressAd.setDownloadListener(appDownloadListener);
                        }

                        // Passing 0, 0 sends showFeedView to its bottom-centred branch; width and
                        // height are the rendered size in dp.
                        showFeedView(view, 0, 0, width, height);

                        onAdFinished(AdType.feed, posId, posName);
                    }
                });
                // The ad is cached under posId and index before onLoadSuccess, so renderFeedAd can
                // find it as soon as the caller reacts to the success.
                cacheAd(posId, ttNativeExpressAd, index);

                if (loadListener != null) {
                    loadListener.onLoadSuccess(platform, false);
                }
            }
        });
    }

    /**
     * Binds the template's dislike button for banners and feeds; with no current Activity nothing
     * is bound. On a selection it reports ad_banner_close. pushClose true records close state
     * false and tears down the banner through dismissAd; pushClose false records true and tears
     * down the feed through hideFeedAd. adCallback.onClose runs after the teardown in both cases.
     */
    final void setDislikeCallback(TTNativeExpressAd expressAd, boolean renderBtn, final boolean pushClose, String posId, String posName, final AdCallback adCallback) {
        final Activity activity = Utils.getActivity();
        if (activity == null) {
            return;
        }

        //设置广告的不喜欢, 注意：强烈建议设置该逻辑，如果不设置dislike处理逻辑，则模板广告中的 [不喜欢] 按钮无法响应点击事件
        expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                new AdEventBuilder("ad_banner_close").put("ID", posName).build().report();

                if (pushClose) {
                    AdCloseStore.getInstance().setCloseState(false);
                    dismissAd(posId, posName, true);
                } else {
                    AdCloseStore.getInstance().setCloseState(true);
                    hideFeedAd(posId, posName, true);
                }

                if (adCallback != null) {
                    adCallback.onClose();
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Feed ad currently being rendered or shown; set by renderFeedAd, destroyed and cleared by
     * hideFeedAd.
     */
    protected TTNativeExpressAd feedAd;
    /**
     * ClickEyeManager singleton, stored whenever a splash with a view is attached.
     */
    private ClickEyeManager clickEyeManager;
    /**
     * Listener built by attachSplashClickEye for the most recently shown splash.
     */
    private SplashClickEyeListener splashClickEye;

    /**
     * Second step of feed display: it clears old views, re-arms feedDestroyed and calls render()
     * on the ad that loadFeedAd cached. No view is added here; it arrives in onRenderSuccess of
     * the listener set during loading. With nothing cached, only the clearing happens.
     */
    protected void renderFeedAd(String posId, int width, int height) {
        if (feedContainer != null) {
            feedContainer.removeAllViews();
        }

        feedDestroyed = false;
        feedAd = (TTNativeExpressAd) getThirdPartAd(posId, false);
        if (feedAd != null) {
            feedAd.render();
        }
    }

    /**
     * Adds the rendered view and sizes the container. The layout params are cast to
     * FrameLayout.LayoutParams, so feedContainer must sit inside a FrameLayout or the cast throws.
     */
    protected void showFeedView(View view, int xPos, int yPos, float width, float height) {
        if (feedContainer != null) {
            feedContainer.addView(view);

            // A positive x or y places the container at that absolute offset with no gravity;
            // otherwise it is pinned bottom-centre.
            if (xPos > 0 || yPos > 0) {
                ((FrameLayout.LayoutParams)feedContainer.getLayoutParams()).gravity = Gravity.NO_GRAVITY;
                feedContainer.setX(xPos);
                feedContainer.setY(yPos);
            } else {
                ((FrameLayout.LayoutParams)feedContainer.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            }
            // width and height arrive in dp and are turned back into rounded pixels: 360 dp at
            // density 3 becomes 1080 px.
            float density = Utils.getActivity().getResources().getDisplayMetrics().density;
            feedContainer.getLayoutParams().width = (int)(width * density + 0.5f);
            feedContainer.getLayoutParams().height = (int)(height * density + 0.5f);
        }
    }

    /**
     * Requests a full-screen template splash and caches it under posId with index. A load error,
     * a null ad and expiry of splashTimeout all report onLoadFail.
     */
    @Override
    protected void loadSplash(final Platform platform, final AdCallback adCallback, final int index) {
        final String posId = platform.posId;
        final String posName = platform.posName;
        // The screen size is sent twice, as pixels for image splashes and as dp for template
        // splashes: 1080 by 2340 px at density 3 gives 360 by 780 dp.
        int size[] = ScreenUtils.getScreenSize(Utils.getContext());
        int width = size[0];
        int height = size[1];
        float screenWidth = width / Utils.getActivity().getResources().getDisplayMetrics().density;
        float screenHeight = height / Utils.getActivity().getResources().getDisplayMetrics().density;

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height) //模板开屏png不生效
                .setExpressViewAcceptedSize(screenWidth, screenHeight) //模板开屏生效,单位dp
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();

        final long startTime = SystemClock.uptimeMillis();
        // The trailing splashTimeout bounds the fetch. onError also calls onAdError and reports
        // timing; the null-ad and timeout paths call onLoadFail alone.
        adManager.createAdNative(context).loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {

            @Override
            public void onError(int code, String message) {
                onAdError(code, message, posName);

                new AdEventBuilder("ad_click_request_time")
                        .put("ID", posName)
                        .elapsed(SystemClock.uptimeMillis() - startTime)
                        .build()
                        .report();

                if (adCallback != null) {
                    adCallback.onLoadFail(platform);
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                if (ad == null) {
                    if (adCallback != null) {
                        adCallback.onLoadFail(platform);
                    }
                    return;
                }

                new AdEventBuilder("ad_click_request_time")
                        .put("ID", posName)
                        .elapsed(SystemClock.uptimeMillis() - startTime)
                        .build()
                        .report();

                new AdEventBuilder("union_ad_fill")
                        .put("ID", posName)
                        .build()
                        .report();

                onLoaded(posId, AdType.splash);

                // Caching before onLoadSuccess lets showSplash find the ad under posId as soon as
                // the caller asks for it.
                cacheAd(posId, ad, index);
                if (adCallback != null) {
                    adCallback.onLoadSuccess(platform, false);
                }
            }

            @Override
            public void onTimeout() {
                if (adCallback != null) {
                    adCallback.onLoadFail(platform);
                }
            }

        }, splashTimeout);
    }

    /**
     * Receives the SDK's click-eye events for one splash. The Activity is held through a
     * SoftReference, so this listener alone does not keep it alive. When clickEyeEnabled is false,
     * both animation events are ignored.
     */
    public class SplashClickEyeListener implements ISplashClickEyeListener {
        private SoftReference<Activity> activityRef;
        private TTSplashAd splashAd;
        private View splashView;
        private boolean clickEyeEnabled = false;

        public SplashClickEyeListener(Activity activity, TTSplashAd ad, View view, boolean clickEyeEnabled) {
            activityRef = new SoftReference<Activity>(activity);
            splashAd = ad;
            splashView = view;
            this.clickEyeEnabled = clickEyeEnabled;
        }

        /**
         * Does nothing unless the Activity, the ad and the view all exist. It animates splashView
         * inside the Activity's content frame, which is passed as both container arguments, and
         * tells the ad the animation is over when ClickEyeManager reports the end.
         */
        private void startClickEyeAnimation() {
            if (activityRef.get() == null || splashAd == null || splashView == null) {
                return;
            }
            ClickEyeManager clickEyeManager = ClickEyeManager.getInstance();
            ViewGroup contentFrame = activityRef.get().findViewById(android.R.id.content);
            clickEyeManager.startSplashClickEyeAnimation(splashView, contentFrame, contentFrame, new ClickEyeManager.ClickEyeCallback() {

                @Override
                public void onAnimationStart(int extraWidth) {
                }

                @Override
                public void onAnimationEnd() {
                    if (splashAd != null) {
                        splashAd.splashClickEyeAnimationFinish();
                    }
                }
            });
        }

        /**
         * Stores the SDK's support flag in ClickEyeManager but returns false to the SDK in every
         * case.
         */
        @Override
        public boolean isSupportSplashClickEye(boolean isSupport) {
            ClickEyeManager.getInstance().setSupportSplashClickEye(isSupport);
            return false;
        }

        @Override
        public void onSplashClickEyeAnimationStart() {
            if (clickEyeEnabled) {
                startClickEyeAnimation();
            }
        }

        /**
         * Once the SDK finishes the click-eye animation, resets the shared manager and detaches
         * the splash container from rootLayout.
         */
        @Override
        public void onSplashClickEyeAnimationFinish() {
            if (clickEyeEnabled) {
                ClickEyeManager.getInstance().reset();
                removeSplashView();
            }
        }

        /**
         * Both views must exist. Removing the children before detaching leaves the container empty
         * for the next showSplash.
         */
        private void removeSplashView() {
            if (rootLayout != null) {
                if (splashContainer != null)
                { splashContainer.removeAllViews();
                    rootLayout.removeView(splashContainer);
                }
            }

        }
    }

    /**
     * Shows the splash ad cached by loadSplash under posId. With nothing cached, it reports a
     * failure.
     */
    protected void showSplash(AdStateListener stateListener, final String posId, final String posName) {
        // splashListener is replaced before the cache lookup, so it changes even when no ad is
        // found.
        splashListener = stateListener;
        TTSplashAd ad = (TTSplashAd) getThirdPartAd(posId, true);
        if (ad == null) {
            onAdRequestTimed(AdType.splash, posId, posName);
            return;
        }

        // A null splash view counts as a failure: the container is torn down and onAdRequestTimed
        // is called. The interaction and download listeners below are still attached in that case.
        View splashView = ad.getSplashView();
        if (splashView != null) {
            //监听SplashClickEyeListener,处理splashAD被点击到小窗模式的状态变化
            attachSplashClickEye(ad, splashView);

            Utils.postEvent(AdTrackEvent.SPLASH_SHOW);

            // Clearing children and detaching before re-adding means the container never holds an
            // earlier splash and is never added twice; addView rejects a view that already has a
            // parent.
            if (rootLayout != null && splashContainer != null) {
                splashContainer.removeAllViews();
                rootLayout.removeView(splashContainer);
                splashContainer.addView(splashView);
                rootLayout.addView(splashContainer);
            }
            onAdFinished(AdType.splash, posId, posName);
        } else {
            Utils.postEvent(AdTrackEvent.SPLASH_CLOSE);

            if (rootLayout != null) {
                if (splashContainer != null) {
                    splashContainer.removeAllViews();
                    rootLayout.removeView(splashContainer);
                }
            }
            onAdRequestTimed(AdType.splash, posId, posName);
        }

        //设置SplashView的交互监听器
        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {

            @Override
            public void onAdClicked(View view, int type) {
                CsjAdProvider.this.onAdClicked(AdType.splash, "union_ad_click", posName);
                onClicked(posId, AdType.splash);
            }

            @Override
            public void onAdShow(View view, int type) {
                new AdEventBuilder("union_ad_impression")
                        .put("ID", posName)
                        .build()
                        .report();
                onImpression(posId, AdType.splash);
            }

            // Skip and time-over run the same teardown and the same notifyAdClosed, so a caller
            // cannot tell them apart.
            @Override
            public void onAdSkip() {
                Utils.postEvent(AdTrackEvent.SPLASH_CLOSE);

                if (rootLayout != null && splashContainer != null) {
                    splashContainer.removeAllViews();
                    rootLayout.removeView(splashContainer);
                }
                notifyAdClosed(AdType.splash, posId, posName);
            }

            @Override
            public void onAdTimeOver() {
                Utils.postEvent(AdTrackEvent.SPLASH_CLOSE);

                if (rootLayout != null && splashContainer != null) {
                    splashContainer.removeAllViews();
                    rootLayout.removeView(splashContainer);
                }
                notifyAdClosed(AdType.splash, posId, posName);
            }
        });

        // Only download-type splashes get the shared download listener.
        if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            ad.setDownloadListener(appDownloadListener);
        }
    }

    /**
     * The listener receives splashContainer as its view, while ClickEyeManager receives the SDK's
     * own splash view and the window's decor view. Utils.getActivity() must be non-null here for
     * getWindow.
     */
    private void attachSplashClickEye(TTSplashAd ttSplashAd, View clickEyeSplashView) {
        if(ttSplashAd != null && clickEyeSplashView != null) {
            splashClickEye = new SplashClickEyeListener(Utils.getActivity(), ttSplashAd, splashContainer, true);
            ttSplashAd.setSplashClickEyeListener(splashClickEye);
            clickEyeManager = ClickEyeManager.getInstance();
            clickEyeManager.setSplashInfo(ttSplashAd, clickEyeSplashView, Utils.getActivity().getWindow().getDecorView());
        }
    }

    /**
     * Logs the error, then maps the code to an event. -8 and -11 each have their own event
     * carrying only posName. Any other code goes to union_ad_error with posName, code and message
     * joined by underscores: posName home, code 5 and message x give home_5_x.
     */
    @Override
    public void onAdError(int code, String msg, String posName) {
        AdLogger.log(TAG, code + "_" + msg + "_" + posName);

        if (code == -8) {
            new AdEventBuilder("union_ad_request_frequently")
                    .put("ID", posName)
                    .build()
                    .report();
        } else if (code == -11) {
            new AdEventBuilder("union_ad_cache_expired")
                    .put("ID", posName)
                    .build()
                    .report();
        } else {
            new AdEventBuilder("union_ad_error")
                    .put("ID", posName + "_" + code + "_" + msg)
                    .build()
                    .report();
        }
    }

    @Override
    public void reportError(String error, String posName) {

    }

    /**
     * Declares support for every AdType value.
     */
    @Override
    protected AdType[] getAdTypes() {
        //加载广告支持的类型，这里可以都支持
        return AdType.values();
    }

    @Override
    public void loadRewardVideo(final Platform platform, final AdCallback adCallback, final int index) {
        final String posId = platform.posId;
        final String posName = platform.posName;
        // The reward slot asks for a fixed 1080 by 1920 size and vertical orientation regardless
        // of the screen, with fixed user id and media extra strings.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setExpressViewAcceptedSize(1080, 1920) //期望模板广告view的size,单位dp
                .setUserID("123") //用户id,必传参数
                .setMediaExtra("media_extra") //附加参数，可选
                .setOrientation(TTAdConstant.VERTICAL) //必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build();

        final long startTime = SystemClock.uptimeMillis();
        adManager.createAdNative(context).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                onAdError(code, message, posName);

                new AdEventBuilder("ad_click_request_time")
                        .put("ID", posName)
                        .elapsed(SystemClock.uptimeMillis() - startTime)
                        .build()
                        .report();

                if (adCallback != null) {
                    adCallback.onLoadFail(platform);
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                //获取激励视频ad

                new AdEventBuilder("union_ad_fill")
                        .put("ID", posName)
                        .build()
                        .report();

                onLoaded(posId, AdType.rewardVideo);

                new AdEventBuilder("ad_click_request_time")
                        .put("ID", posName)
                        .elapsed(SystemClock.uptimeMillis() - startTime)
                        .build()
                        .report();

                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    // A show completes the pending request, records the show against currentAdId
                    // and counts an impression before REWARD_SHOW is posted.
                    @Override
                    public void onAdShow() {
                        onAdFinished(AdType.rewardVideo, posId, posName);
                        onAdShown(AdType.rewardVideo, posName, currentAdId);
                        onImpression(posId, AdType.rewardVideo);

                        Utils.postEvent(AdTrackEvent.REWARD_SHOW);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        onAdClicked(AdType.rewardVideo, "union_ad_click", posName);
                        onClicked(posId, AdType.rewardVideo);
                    }

                    @Override
                    public void onAdClose() {
                        // Reset on close so the next reward ad starts unverified.
                        rewardVerified = false;

                        notifyAdClosed(AdType.rewardVideo, posId, posName);

                        Utils.postEvent(AdTrackEvent.REWARD_CLOSE);
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        // Playback completion alone calls onRewarded; the verify callback only
                        // sets rewardVerified and reports events.
                        onRewarded(posId, AdType.rewardVideo);
                    }

                    @Override
                    public void onVideoError() {
                        // Playback errors use the custom code 10086. It falls into onAdError's
                        // generic branch as posName_10086_custom err, onVideoError, and is then
                        // passed to onAdRequestTimed.
                        onAdError(10086, "custom err, onVideoError", posName);
                        onAdRequestTimed(AdType.rewardVideo, posId, posName);
                    }

                    //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励梳理，rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        // A failed verification leaves rewardVerified unchanged and reports
                        // nothing.
                        if (!rewardVerify) {
                            return;
                        }

                        rewardVerified = true;
                        new AdEventBuilder("union_ad_reward_done")
                                .put("ID", posName)
                                .build()
                                .report();

                        Utils.postEvent(AdTrackEvent.REWARD_VERIFY);
                    }

                    @Override
                    public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
                    }

                    @Override
                    public void onSkippedVideo() {
                        // A skip is reported only when no valid verification arrived before it for
                        // this ad.
                        if (!rewardVerified) {
                            Utils.postEvent(AdTrackEvent.REWARD_SKIP);
                        }
                    }

                });
                ad.setDownloadListener(appDownloadListener); //设置下载监听
                // Cached with the platform's bidding price, unlike feed, banner and splash ads,
                // which go through cacheAd.
                cacheBiddingAd(posId, ad, index, platform.biddingPrice);
                if (adCallback != null) {
                    adCallback.onLoadSuccess(platform, false);
                }
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {

            }

            @Override
            public void onRewardVideoCached() {

            }
        });
    }



    @Override
    public void loadInterstitial(final Platform platform, final AdCallback adCallback, final int index) {
        final String posId = platform.posId;
        final String posName = platform.posName;
        //模板全面广告

        int orientation = Utils.getActivity() != null && Utils.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 0 : 1;
        // orientation is 0 in landscape and 1 otherwise, including when there is no Activity; 1
        // maps to VERTICAL and 0 to HORIZONTAL.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId) //广告位id
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(1080, 1920) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(1080, 1920) //这个参数设置即可，不影响模板广告的size
                .setOrientation(orientation != 0 ? TTAdConstant.VERTICAL : TTAdConstant.HORIZONTAL)
                .build();

        TTAdNative adNative = adManager.createAdNative(context);
        final long startTime = SystemClock.uptimeMillis();
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                onAdError(code, message, posName);

                new AdEventBuilder("ad_click_request_time")
                        .put("ID", posName)
                        .elapsed(SystemClock.uptimeMillis() - startTime)
                        .build()
                        .report();

                if (adCallback != null) {
                    adCallback.onLoadFail(platform);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                new AdEventBuilder("union_ad_fill")
                        .put("ID", posName)
                        .build()
                        .report();

                onLoaded(posId, AdType.interstitial);

                new AdEventBuilder("ad_click_request_time")
                        .put("ID", posName)
                        .elapsed(SystemClock.uptimeMillis() - startTime)
                        .build()
                        .report();

                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        // A show completes the pending request, records it against currentAdId and
                        // counts an impression before INTERSTITIAL_SHOW is posted.
                        onAdFinished(AdType.interstitial, posId, posName);
                        onAdShown(AdType.interstitial, posName, currentAdId);
                        onImpression(posId, AdType.interstitial);

                        Utils.postEvent(AdTrackEvent.INTERSTITIAL_SHOW);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        onAdClicked(AdType.interstitial, "union_ad_click", posName);
                        onClicked(posId, AdType.interstitial);
                    }

                    @Override
                    public void onAdClose() {
                        notifyAdClosed(AdType.interstitial, posId, posName);
                        Utils.postEvent(AdTrackEvent.INTERSTITIAL_CLOSE);
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        // Completing the interstitial video also calls onRewarded, with the
                        // interstitial type.
                        onRewarded(posId, AdType.interstitial);
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });

                cacheBiddingAd(posId, ad, index, platform.biddingPrice);
                if (adCallback != null) {
                    adCallback.onLoadSuccess(platform, false);
                }
            }



            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {

            }

            @Override
            public void onFullScreenVideoCached() {
            }
        });
    }

    @Override
    protected String getPlatformName() {
        return AdAdapterBase.CSJ_KEY;
    }

    /**
     * Banner being rendered or shown; set by loadBanner(AdStateListener, ...), and destroyed and
     * cleared by dismissAd or a failed render.
     */
    protected TTNativeExpressAd bannerAd;
    /**
     * Set by dismissAd and cleared by the next render request; a render success that arrives while
     * it is true is ignored.
     */
    protected boolean bannerDestroyed = false;

    /**
     * Renders the banner cached under posId into bannerContainer, as renderFeedAd does for feeds.
     */
    @Override
    protected void loadBanner(AdStateListener stateListener, String posId, String posName) {
        // Second step of banner display: stores the listener, re-arms bannerDestroyed and renders
        // the ad cached by loadBanner(Platform, ...). The view lands in bannerContainer through
        // that load's onRenderSuccess.
        bannerListener = stateListener;
        bannerDestroyed = false;
        bannerAd = (TTNativeExpressAd) getThirdPartAd(posId, false);
        if (bannerAd != null) {
            bannerAd.render();
        }
    }

    @Override
    public void dismissAd(String posId, String posName, boolean isForce) {
        // The flag is set first so a render still in flight cannot add a view after the container
        // is cleared; bannerContainer must exist when this runs.
        bannerDestroyed = true;
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        bannerContainer.removeAllViews();
    }

    @Override
    protected void hideFeedAd(String posId, String posName, boolean isForce) {
        // As in dismissAd, the flag goes up before destroy so a late onRenderSuccess leaves
        // feedContainer empty; feedContainer must exist when this runs.
        feedDestroyed = true;
        if (feedAd != null) {
            feedAd.destroy();
            feedAd = null;
        }
        feedContainer.removeAllViews();
    }

    @Override
    protected void loadBanner(final Platform platform, final AdCallback adCallback, final int index) {
        final String posId = platform.posId;
        final String posName = platform.posName;
        float density = context.getResources().getDisplayMetrics().density;
        // The default request is 600 by 60 dp in portrait and 400 by 60 dp in landscape.
        int expressViewWidth = Utils.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 400 : 600;
        int expressViewHeight = 60;
        // When both banner dimensions are set in pixels, they replace the defaults as rounded dp
        // and size the container in pixels: 1080 by 180 at density 3 gives a 360 by 60 dp request.
        if (bannerWidth > 0 && bannerHeight > 0) {
            expressViewHeight = (int)(bannerHeight / density + 0.5f);
            expressViewWidth = (int)(bannerWidth / density + 0.5f);
            bannerContainer.getLayoutParams().width = (int)bannerWidth;
            bannerContainer.getLayoutParams().height = (int)bannerHeight;
        }

        // Up to three ads are requested but only the first is used. The image height is 60 dp in
        // pixels, 180 at density 3.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posId)
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(600, (int) (60 * density + 0.5f)) //这个参数设置即可，不影响模板广告的size
                .build();

        final long startTime = SystemClock.uptimeMillis();
        adManager.createAdNative(context).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                onAdError(code, message, posName);

                new AdEventBuilder("ad_click_request_time")
                        .put("ID", posName)
                        .elapsed(SystemClock.uptimeMillis() - startTime)
                        .build()
                        .report();

                if (adCallback != null) {
                    adCallback.onLoadFail(platform);
                }
            }


            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    if (adCallback != null) {
                        adCallback.onLoadFail(platform);
                    }

                    return;
                }

                new AdEventBuilder("ad_click_request_time")
                        .put("ID", posName)
                        .elapsed(SystemClock.uptimeMillis() - startTime)
                        .build()
                        .report();

                new AdEventBuilder("union_ad_fill")
                        .put("ID", posName)
                        .build()
                        .report();

                onLoaded(posId, AdType.banner);

                TTNativeExpressAd ad = ads.get(0);
                // The banner rotates its creative every 30 seconds, given in milliseconds.
                ad.setSlideIntervalTime(30*1000);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

                    @Override
                    public void onAdClicked(View view, int type) {
                        CsjAdProvider.this.onAdClicked(AdType.banner, "union_ad_click", posName);
                        onClicked(posId, AdType.banner);
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        new AdEventBuilder("union_ad_impression")
                                .put("ID", posName)
                                .build()
                                .report();
                        onImpression(posId, AdType.banner);
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // Acts only while a banner from loadBanner(AdStateListener, ...) is held;
                        // it then destroys it and passes the request to onAdRequestTimed.
                        if (bannerAd != null) {
                            bannerAd.destroy();
                            bannerAd = null;
                            onAdRequestTimed(AdType.banner, posId, posName);
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if (bannerDestroyed) {
                            return;
                        }

                        // Old views are removed first, so a re-render replaces the previous banner
                        // instead of stacking beside it.
                        bannerContainer.removeAllViews();

                        bannerContainer.addView(view);

                        onAdFinished(AdType.banner, posId, posName);
                    }
                });
                //dislike设置
                setDislikeCallback(ad, false, true, posId, posName, adCallback);
                //设置Download监听器
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(appDownloadListener);
                }
                // The dislike binding (pushClose true, so dismissAd) and the download listener are
                // both set at load time, before the ad is cached under posId.
                cacheAd(posId, ad, index);
                if (adCallback != null) {
                    adCallback.onLoadSuccess(platform, false);
                }
            }
        });
    }

    /**
     * True once a valid verification arrives for the current reward ad; onSkippedVideo reads it
     * and onAdClose resets it.
     */
    boolean rewardVerified = false;

    /**
     * Set by hideFeedAd and cleared by renderFeedAd; feed render successes are ignored while it is
     * true.
     */
    protected boolean feedDestroyed;
}
