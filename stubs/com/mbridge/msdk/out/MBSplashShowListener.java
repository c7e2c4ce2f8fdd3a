// Stand-in for the Mintegral SDK: only the members this project calls; not the real SDK.
package com.mbridge.msdk.out;

public interface MBSplashShowListener {
    void onShowSuccessed(MBridgeIds ids);

    void onShowFailed(MBridgeIds ids, String msg);

    void onAdTick(MBridgeIds ids, long millisLeft);

    void onDismiss(MBridgeIds ids, int type);

    void onAdClicked(MBridgeIds ids);

    void onZoomOutPlayStart(MBridgeIds ids);

    void onZoomOutPlayFinish(MBridgeIds ids);
}
