/*
 * Shared engine behind each ad network adapter. loadAd checks the type against getAdTypes and
 * dispatches to a per-type abstract load; showAd records the position, stores the host listener
 * for some types and dispatches to a per-type show. Subclasses report results through the notify
 * helpers, which look up the listener of the ad type, and through the event helpers, which log
 * events with IDs built from platform, type and position. Loaded network ads live in adCaches, one
 * per position id, and the constructor attaches banner and feed containers to the host activity's
 * content view.
 */
package com.mellador.unionsdk.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.mellador.unionsdk.UnionSdkUtils;
import com.mellador.unionsdk.ads.AdConstants.AdType;
import com.mellador.unionsdk.listener.AdCallback;
import com.mellador.unionsdk.listener.AdStateListener;
import com.mellador.unionsdk.model.Platform;
import com.mellador.unionsdk.utils.EventReporter.AdEventBuilder;
import com.mellador.unionsdk.utils.Utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the network adapters: loads and shows each ad type, tells the host's listeners and keeps
 * the loaded ads. Made after UnionSdkUtils.init, on the main thread.
 */
public abstract class AdAdapterBase {
    public static final String PLATFORM_INMOBI = "inmobi";
    public static final String PLATFORM_NAME = "mintegral";
    public static final String CSJ_KEY = "csj";

    protected final Context context;
    protected final Handler mainHandler;
    protected final FrameLayout rootLayout;
    /**
     * Full-screen container built here but left unattached, unlike the banner and feed containers.
     */
    protected final FrameLayout splashContainer;
    protected final FrameLayout bannerContainer;
    protected final FrameLayout feedContainer;

    /**
     * One listener per ad type, read by listenerOf. showAd fills only the interstitial, reward
     * video and feed fields, so splash and banner notifications reach a listener only if something
     * else sets those fields.
     */
    protected AdStateListener splashListener;
    protected AdStateListener interstitialListener;
    protected AdStateListener rewardVideoListener;
    protected AdStateListener bannerListener;
    protected AdStateListener feedListener;
    protected boolean splashReady;
    protected boolean splashClosed;
    protected boolean bannerReady;
    /** Banner and feed size in pixels; 0 keeps the network's default size. */
    public float bannerWidth;
    public float bannerHeight;
    /**
     * Position of the latest showAd call, overwritten on every show whatever its type.
     */
    protected String currentAdId;
    protected String currentPosName;

    protected final int loadedStatus = 1;
    protected final int shownStatus = 2;
    /**
     * Keyed by position name through updateStatus, while adCaches is keyed by position id; a
     * second put for the same key replaces the first.
     */
    final Map<String, Integer> statuses = new HashMap<>();
    final Map<String, AdCache> adCaches = new HashMap<>();

    /**
     * Requires UnionSdkUtils.init first, since a null activity throws NullPointerException on
     * getApplicationContext. The activity must already have its content view, because the banner
     * and feed containers are added to it here. Each new adapter adds two more containers.
     */
    protected AdAdapterBase() {
        Activity activity = Utils.getActivity();
        context = activity.getApplicationContext();
        mainHandler = UnionSdkUtils.getInstance().getMainHandler();
        rootLayout = activity.findViewById(android.R.id.content);
        splashContainer = new FrameLayout(activity);
        splashContainer.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        bannerContainer = new FrameLayout(activity);
        rootLayout.addView(bannerContainer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        feedContainer = new FrameLayout(activity);
        // Wrap-content size with no gravity, so it sits at the top left until its layout params
        // are changed.
        rootLayout.addView(feedContainer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    protected abstract String getPlatformName();

    protected abstract AdType[] getAdTypes();

    public abstract void initSdk();

    protected abstract void loadSplash(Platform platform, AdCallback callback, int index);

    protected abstract void loadInterstitial(Platform platform, AdCallback callback, int index);

    protected abstract void loadRewardVideo(Platform platform, AdCallback callback, int index);

    protected abstract void loadBanner(Platform platform, AdCallback callback, int index);

    protected abstract void showSplash(AdStateListener listener, String posId, String posName);

    protected abstract void showInterstitial(AdStateListener listener, String posId, String posName);

    protected abstract void showRewardVideo(AdStateListener listener, String posId, String posName);

    public abstract void onAdError(int code, String msg, String posName);

    public abstract void reportError(String error, String posName);

    protected void loadFeedAd(Platform platform, float width, float height, AdCallback callback, int index) {
    }

    /** Shows the banner loaded for posId. */
    protected void loadBanner(AdStateListener listener, String posId, String posName) {
    }

    protected void renderFeedAd(String posId, int width, int height) {
    }

    public void dismissAd(String posId, String posName, boolean isForce) {
    }

    protected void hideFeedAd(String posId, String posName, boolean isForce) {
    }

    public void requestBid(AdType type, Platform platform, AdCallback callback) {
    }

    public void handleBidResult(AdType type, Platform platform) {
    }

    protected void updateBidding(Platform platform, float oldEcpm, float newEcpm, AdCallback callback, int index) {
    }

    /**
     * Builds a list and searches it on each call; a type missing from getAdTypes makes loadAd
     * return false.
     */
    protected boolean isTypeEnabled(AdType type) {
        return Arrays.asList(getAdTypes()).contains(type);
    }

    protected boolean needsPreload(AdType type) {
        return true;
    }

    /**
     * Starts the load of one ad of the given type; false when this network does not serve it.
     */
    public boolean loadAd(Platform platform, int index, AdType type, AdCallback callback) {
        // Refused types return before any load method runs, so the callback hears nothing for this
        // request.
        if (!isTypeEnabled(type)) {
            return false;
        }
        switch (type) {
            case splash:
                loadSplash(platform, callback, index);
                break;
            case interstitial:
                loadInterstitial(platform, callback, index);
                break;
            case rewardVideo:
                loadRewardVideo(platform, callback, index);
                break;
            case banner:
                loadBanner(platform, callback, index);
                break;
            case feed:
                // Feed reads bannerWidth and bannerHeight as floats at load time; the render in
                // showAd reads them again at show time.
                loadFeedAd(platform, bannerWidth, bannerHeight, callback, index);
                break;
        }
        // True only means a load method was dispatched, not that an ad is ready.
        return true;
    }

    /**
     * Shows the ad loaded for posId; listener hears of its show, failure, close and reward.
     */
    public void showAd(AdType type, AdStateListener listener, String posId, String posName) {
        // Recorded before dispatch, so these fields track the last show request even if that show
        // fails.
        currentAdId = posId;
        currentPosName = posName;
        switch (type) {
            case splash:
                showSplash(listener, posId, posName);
                break;
            case interstitial:
                // Only interstitial, reward video and feed keep the listener in a field here;
                // splash and banner pass it straight to their show method.
                interstitialListener = listener;
                showInterstitial(listener, posId, posName);
                break;
            case rewardVideo:
                rewardVideoListener = listener;
                showRewardVideo(listener, posId, posName);
                break;
            case banner:
                // Banner showing goes through the listener overload of loadBanner, not the
                // overload loadAd uses.
                loadBanner(listener, posId, posName);
                break;
            case feed:
                feedListener = listener;
                // The float sizes are truncated, so 320.9 becomes 320.
                renderFeedAd(posId, (int) bannerWidth, (int) bannerHeight);
                break;
        }
    }

    /**
     * Any type not matched above falls to feedListener; a null type throws NullPointerException in
     * the switch.
     */
    private AdStateListener listenerOf(AdType type) {
        switch (type) {
            case splash:
                return splashListener;
            case interstitial:
                return interstitialListener;
            case rewardVideo:
                return rewardVideoListener;
            case banner:
                return bannerListener;
            default:
                return feedListener;
        }
    }

    /** The show succeeded. */
    protected void onAdFinished(AdType type, String posId, String posName) {
        // Each notify helper drops the event silently when no listener is stored for its type.
        AdStateListener listener = listenerOf(type);
        if (listener != null) {
            listener.onShow(posId, posName);
        }
    }

    /** The show failed or timed out. */
    protected void onAdRequestTimed(AdType type, String posId, String posName) {
        AdStateListener listener = listenerOf(type);
        if (listener != null) {
            listener.onFail(posId, posName);
        }
    }

    protected void notifyAdClosed(AdType type, String posId, String posName) {
        AdStateListener listener = listenerOf(type);
        if (listener != null) {
            listener.onClose(posId, posName);
        }
    }

    protected void notifyAdReady(AdType type, String posId, String posName) {
        AdStateListener listener = listenerOf(type);
        if (listener != null) {
            listener.onReady(posId, posName);
        }
    }

    protected void onRewarded(String posId, AdType type) {
        // The reward event is recorded before the listener hears of it, and it is recorded even
        // when no listener is set.
        record("ad_rewarded", posId, type);
        AdStateListener listener = listenerOf(type);
        if (listener != null) {
            listener.onReward(posId);
        }
    }

    protected void onRequest(String posId, AdType type) {
        record("ad_request", posId, type);
    }

    protected void onLoaded(String posId, AdType type) {
        record("ad_loaded", posId, type);
    }

    protected void onImpression(String posId, AdType type) {
        record("ad_impression", posId, type);
    }

    protected void onClicked(String posId, AdType type) {
        record("ad_clicked", posId, type);
    }

    private void record(String event, String posId, AdType type) {
        // ID joins platform, type and position with underscores. CsjAdProvider loading
        // interstitial 7 logs ad_loaded {ID=csj_interstitial_7}.
        new AdEventBuilder(event).put("ID", getPlatformName() + "_" + type + "_" + posId).build().report();
    }

    protected void onAdClicked(AdType type, String event, String posName) {
        // Unlike record, the ID leaves out the platform and uses the position name, so an
        // interstitial click at pos81 gives interstitial_pos81.
        new AdEventBuilder(event).put("ID", type + "_" + posName).build().report();
    }

    protected void onAdShown(AdType type, String posName, String adId) {
        // ID adds the ad id after type and name, for example rewardVideo_pos71_71.
        new AdEventBuilder("ad_shown").put("ID", type + "_" + posName + "_" + adId).build().report();
    }

    protected void updateStatus(String posName, int status) {
        statuses.put(posName, status);
    }

    protected void cacheAd(String posId, Object ad, int index) {
        // A plain cache is a bidding cache with price 0.
        cacheBiddingAd(posId, ad, index, 0);
    }

    protected void cacheBiddingAd(String posId, Object ad, int index, int price) {
        AdCache cache = new AdCache();
        cache.thirdPartAd = ad;
        cache.index = index;
        cache.price = price;
        // Replaces any earlier ad for posId, so each position holds at most one ad.
        adCaches.put(posId, cache);
    }

    /** The cache of posId; an empty one when nothing is kept for it. */
    protected AdCache getAdCache(String posId) {
        AdCache cache = adCaches.get(posId);
        // The empty fallback is not stored, so writes to it are lost and its index and price read
        // 0.
        return cache != null ? cache : new AdCache();
    }

    protected Object getThirdPartAd(String posId, boolean remove) {
        // With remove true the entry leaves the map, so a second call for the same id returns
        // null.
        AdCache cache = remove ? adCaches.remove(posId) : adCaches.get(posId);
        return cache != null ? cache.thirdPartAd : null;
    }
}
