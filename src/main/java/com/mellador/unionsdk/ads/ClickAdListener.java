/*
 * Receives InMobi native-ad callbacks for one interstitial request and forwards each to the
 * InMobiAdapter held by the ClickLoadTask that created it, using that task's platform, slot index,
 * start time and callback. Load results clear the adapter's loading flag, report the request
 * duration and cache the ad. Impression and dismissal drive the on-screen lifecycle that
 * showInterstitial started.
 */
package com.mellador.unionsdk.ads;

import android.os.SystemClock;
import android.util.Log;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;
import com.mellador.unionsdk.utils.AdTrackEvent;
import com.mellador.unionsdk.utils.Utils;
import com.mellador.unionsdk.utils.EventReporter.AdEventBuilder;

class ClickAdListener extends NativeAdEventListener {
    final ClickLoadTask task;

    ClickAdListener(ClickLoadTask task) {
        this.task = task;
    }

    @Override
    public void onAdClicked(InMobiNative inMobiNative) {
        task.adapter.onAdClicked(AdConstants.AdType.interstitial, "inmobi_ad_click", task.platform.posName);
        task.adapter.onClicked(task.platform.posId, AdConstants.AdType.interstitial);
    }

    @Override
    public void onAdFullScreenDismissed(InMobiNative inMobiNative) {
        task.adapter.notifyAdClosed(AdConstants.AdType.interstitial, task.platform.posId, task.platform.posName);
        Utils.postEvent(AdTrackEvent.INTERSTITIAL_CLOSED);
    }

    @Override
    public void onAdImpressed(InMobiNative inMobiNative) {
        Log.e("InMobi", "onAdImpressed");
        // On impression the ad counts as shown and its status moves to shownStatus.
        // addCountdownView draws on the adContainer that showInterstitial created, so that view
        // must already exist.
        task.adapter.onAdFinished(AdConstants.AdType.interstitial, task.platform.posId, task.platform.posName);
        task.adapter.updateStatus(task.platform.posName, task.adapter.shownStatus);
        task.adapter.onImpression(task.platform.posId, AdConstants.AdType.interstitial);
        Utils.postEvent(AdTrackEvent.INTERSTITIAL_SHOWN);
        task.adapter.addCountdownView();
    }

    @Override
    public void onAdLoadFailed(InMobiNative inMobiNative, InMobiAdRequestStatus status) {
        // Cleared first so InMobiAdapter.loadAd accepts new requests whichever way the load ends.
        task.adapter.loading = false;
        task.adapter.reportError(status.getStatusCode().name() + "_" + status.getMessage(), task.platform.posName);
        // Elapsed time is measured from the uptime captured when loadInterstitial posted the task,
        // so it includes the wait in the main handler queue.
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
        // Cached with the platform's bidding price under the slot index, so showInterstitial can
        // later find it by posId.
        task.adapter.cacheBiddingAd(task.platform.posId, inMobiNative, task.index, task.platform.biddingPrice);
        task.adapter.updateStatus(task.platform.posName, task.adapter.loadedStatus);
        task.adapter.onLoaded(task.platform.posId, AdConstants.AdType.interstitial);
        if (task.callback != null) {
            task.callback.onLoadSuccess(task.platform, false);
        }
    }
}
