package com.mellador.unionsdk.ads;

import android.os.SystemClock;
import android.util.Log;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;
import com.mellador.unionsdk.utils.AdTrackEvent;
import com.mellador.unionsdk.utils.Utils;
import com.mellador.unionsdk.utils.analytics.AdEventBuilder;

/**
 * Receives SDK events for one interstitial load, reporting back through the adapter with the
 * task's platform data.
 */
class ClickAdListener extends NativeAdEventListener {
    final ClickLoadTask task;

    ClickAdListener(ClickLoadTask task) {
        this.task = task;
    }

    @Override
    public void onAdClicked(InMobiNative inMobiNative) {
        // The click is reported under the rewardVideo type but recorded as interstitial.
        task.adapter.reportEvent(AdConstants.AdType.rewardVideo, "inmobi_ad_click", task.platform.posName);
        task.adapter.recordClick(task.platform.posId, AdConstants.AdType.interstitial);
    }

    @Override
    public void onAdFullScreenDismissed(InMobiNative inMobiNative) {
        task.adapter.onAdClosed(AdConstants.AdType.interstitial, task.platform.posId, task.platform.posName);
        Utils.postEvent(AdTrackEvent.INTERSTITIAL_CLOSED);
    }

    @Override
    public void onAdImpressed(InMobiNative inMobiNative) {
        Log.e("InMobi", "onAdImpressed");
        task.adapter.onAdShown(AdConstants.AdType.interstitial, task.platform.posId, task.platform.posName);
        task.adapter.updateStatus(task.platform.posName, task.adapter.shownStatus);
        task.adapter.recordImpression(task.platform.posId, AdConstants.AdType.interstitial);
        Utils.postEvent(AdTrackEvent.INTERSTITIAL_SHOWN);
        // The countdown is added on every impression into the current adContainer, which
        // showInterstitial must have created.
        task.adapter.addCountdownView();
    }

    @Override
    public void onAdLoadFailed(InMobiNative inMobiNative, InMobiAdRequestStatus status) {
        // The flag is cleared first, so a retry from the callback below is not rejected by loadAd.
        task.adapter.loading = false;
        task.adapter.onLoadError(status.getStatusCode().name() + "_" + status.getMessage(), task.platform.posName);
        // Failures and successes both log the same request-time event. Duration is measured from
        // when the load was requested, not from when the task ran.
        new AdEventBuilder("ad_click_request_time")
                .put("ID", task.platform.posName)
                .setDuration(SystemClock.uptimeMillis() - task.startTime)
                .build().send();
        if (task.callback != null) {
            task.callback.onLoadFailed(task.platform);
        }
    }

    @Override
    public void onAdLoadSucceeded(InMobiNative inMobiNative) {
        task.adapter.loading = false;
        new AdEventBuilder("ad_click_request_time")
                .put("ID", task.platform.posName)
                .setDuration(SystemClock.uptimeMillis() - task.startTime)
                .build().send();
        // Interstitials are cached with their bidding price. Splash ads use plain cacheAd.
        task.adapter.cacheBiddingAd(task.platform.posId, inMobiNative, task.index, task.platform.biddingPrice);
        task.adapter.updateStatus(task.platform.posName, task.adapter.loadedStatus);
        task.adapter.recordLoad(task.platform.posId, AdConstants.AdType.interstitial);
        if (task.callback != null) {
            task.callback.onLoadSuccess(task.platform, false);
        }
    }
}
