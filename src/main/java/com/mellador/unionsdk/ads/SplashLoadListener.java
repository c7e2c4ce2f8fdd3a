/*
 * Receives the load outcome of a splash request on behalf of a SplashHandlerTask. Both outcomes
 * report the time elapsed since the startTime given by the creator. Success reports fill, marks
 * the splash position loaded and attaches the adapter's splash container to its root layout.
 * Failure reports the error and routes to the adapter's timeout handling.
 */
package com.mellador.unionsdk.ads;

import android.os.SystemClock;

import com.mbridge.msdk.out.MBSplashLoadListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mellador.unionsdk.ads.AdConstants.AdType;
import com.mellador.unionsdk.utils.EventReporter.AdEventBuilder;

class SplashLoadListener implements MBSplashLoadListener {
    final SplashHandlerTask task;
    final long startTime;
    SplashLoadListener(SplashHandlerTask task, long startTime){
        this.task = task;
        this.startTime = startTime;
    }
    @Override
    public void onLoadSuccessed(MBridgeIds mBridgeIds, int requestType) {
        new AdEventBuilder("ad_click_request_time").put("ID", task.posName).elapsed(SystemClock.uptimeMillis() - startTime).build().report();
        new AdEventBuilder("mtg_ad_fill").put("ID", task.posName).build().report();
        task.adapter.onLoaded(task.posId, AdType.splash);
        // The container is attached here, on load success; SplashShowListener detaches it again on
        // show failure or dismissal.
        task.adapter.rootLayout.addView(task.adapter.splashContainer);
    }

    @Override
    public void onLoadFailed(MBridgeIds mBridgeIds, String msg, int requestType) {
        new AdEventBuilder("ad_click_request_time").put("ID", task.posName).elapsed(SystemClock.uptimeMillis() - startTime).build().report();
        task.adapter.reportError(msg, task.posName);
        task.adapter.onAdRequestTimed(AdType.splash, task.posId, task.posName);
    }

    @Override
    public void isSupportZoomOut(MBridgeIds mBridgeIds, boolean supported) {

    }
}
