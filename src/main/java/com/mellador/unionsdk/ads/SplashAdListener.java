/*
 * Receives InMobi native-ad callbacks for one splash request and forwards them to the
 * InMobiAdapter through the SplashLoadTask that created it. Load callbacks clear the loading flag,
 * report the request time and cache the ad without a price. The impression callback finishes the
 * splash flow that showSplash started.
 */
package com.mellador.unionsdk.ads;

import android.os.SystemClock;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;
import com.mellador.unionsdk.UnionSdkUtils;
import com.mellador.unionsdk.utils.AdTrackEvent;
import com.mellador.unionsdk.utils.Utils;
import com.mellador.unionsdk.utils.EventReporter.AdEventBuilder;

class SplashAdListener extends NativeAdEventListener {
    final SplashLoadTask task;

    SplashAdListener(SplashLoadTask task) {
        this.task = task;
    }

    @Override
    public void onAdClicked(InMobiNative inMobiNative) {
        task.adapter.onAdClicked(AdConstants.AdType.splash, "inmobi_ad_click", task.platform.posName);
        task.adapter.onClicked(task.platform.posId, AdConstants.AdType.splash);
    }

    @Override
    public void onAdFullScreenDismissed(InMobiNative inMobiNative) {
        // Dismissal only posts the tracking event; closing the splash is done by the button that
        // addCloseButton adds.
        Utils.postEvent(AdTrackEvent.SPLASH_CLOSED);
    }

    @Override
    public void onAdImpressed(InMobiNative inMobiNative) {
        // Cancels the 3 second fallback posted by showSplash before adding the button here, so the
        // runnable cannot add a second close button later.
        UnionSdkUtils.getInstance().getMainHandler().removeCallbacks(task.adapter.closeButtonRunnable);
        task.adapter.addCloseButton();
        task.adapter.onAdFinished(AdConstants.AdType.splash, task.platform.posId, task.platform.posName);
        task.adapter.updateStatus(task.platform.posName, task.adapter.shownStatus);
        task.adapter.onImpression(task.platform.posId, AdConstants.AdType.splash);
        Utils.postEvent(AdTrackEvent.SPLASH_SHOWN);
    }

    @Override
    public void onAdLoadFailed(InMobiNative inMobiNative, InMobiAdRequestStatus status) {
        task.adapter.loading = false;
        task.adapter.reportError(status.getStatusCode().name() + "_" + status.getMessage(), task.platform.posName);
        // Reported under the same event name as interstitial loads, with the placement name as ID.
        new AdEventBuilder("ad_click_request_time")
                .put("ID", task.platform.posName)
                .elapsed(SystemClock.uptimeMillis() - task.startTime)
                .build().report();
        if (task.callback != null) {
            task.callback.onLoadFail(task.platform);
        }
    }

    @Override
    public void onAdLoadSucceeded(InMobiNative inMobiNative) {
        task.adapter.loading = false;
        new AdEventBuilder("ad_click_request_time")
                .put("ID", task.platform.posName)
                .elapsed(SystemClock.uptimeMillis() - task.startTime)
                .build().report();
        // Cached by posId and slot index without a bidding price, unlike interstitials; showSplash
        // fetches it through getThirdPartAd.
        task.adapter.cacheAd(task.platform.posId, inMobiNative, task.index);
        task.adapter.updateStatus(task.platform.posName, task.adapter.loadedStatus);
        task.adapter.onLoaded(task.platform.posId, AdConstants.AdType.splash);
        if (task.callback != null) {
            task.callback.onLoadSuccess(task.platform, false);
        }
    }
}
