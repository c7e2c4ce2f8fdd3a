/*
 * Receives the show-phase events of a splash request on behalf of a SplashHandlerTask. A
 * successful show reports the impression, posts SPLASH_SHOW and finishes the position on the
 * adapter. A failed show routes to timeout handling, and a dismissal posts SPLASH_DISMISS. Both
 * failure and dismissal empty the splash container and detach it from the root layout, undoing the
 * attach made on load success. Clicks are reported and counted; tick and zoom-out events are
 * ignored.
 */
package com.mellador.unionsdk.ads;

import com.mbridge.msdk.out.MBSplashShowListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mellador.unionsdk.ads.AdConstants.AdType;
import com.mellador.unionsdk.utils.AdTrackEvent;
import com.mellador.unionsdk.utils.Utils;
import com.mellador.unionsdk.utils.EventReporter.AdEventBuilder;

class SplashShowListener implements MBSplashShowListener {

    final SplashHandlerTask task;
    SplashShowListener(SplashHandlerTask task){
        this.task = task;
    }

    @Override
    public void onShowSuccessed(MBridgeIds mBridgeIds) {
        new AdEventBuilder("mtg_ad_impression").put("ID", task.posName).build().report();
        task.adapter.onImpression(task.posId, AdType.splash);
        Utils.postEvent(AdTrackEvent.SPLASH_SHOW);
        task.adapter.onAdFinished(AdType.splash, task.posId, task.posName);
    }

    @Override
    public void onShowFailed(MBridgeIds mBridgeIds, String msg) {
        task.adapter.onAdRequestTimed(AdType.splash, task.posId, task.posName);
        // The container is emptied before it is detached, so it holds no splash content on its
        // next use.
        task.adapter.splashContainer.removeAllViews();
        task.adapter.rootLayout.removeView(task.adapter.splashContainer);
    }

    @Override
    public void onAdTick(MBridgeIds mBridgeIds, long millisLeft) {

    }

    @Override
    public void onDismiss(MBridgeIds mBridgeIds, int type) {
        Utils.postEvent(AdTrackEvent.SPLASH_DISMISS);
        task.adapter.splashContainer.removeAllViews();
        task.adapter.rootLayout.removeView(task.adapter.splashContainer);
        // The close is notified only after the container has been emptied and detached from the
        // root layout.
        task.adapter.notifyAdClosed(AdType.splash, task.posId, task.posName);
    }

    @Override
    public void onAdClicked(MBridgeIds mBridgeIds) {
        task.adapter.onAdClicked(AdType.splash, "mtg_ad_click", task.posName);
        task.adapter.onClicked(task.posId, AdType.splash);
    }

    @Override
    public void onZoomOutPlayStart(MBridgeIds mBridgeIds) {

    }

    @Override
    public void onZoomOutPlayFinish(MBridgeIds mBridgeIds) {

    }
}
