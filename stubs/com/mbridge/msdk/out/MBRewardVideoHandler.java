// Stand-in for the Mintegral SDK: only the members this project calls; not the real SDK.
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * load() always succeeds here, unlike Mintegral, which can report onVideoLoadFail, and show() only
 * reports onAdShow, with no playback, reward or close.
 */
public class MBRewardVideoHandler {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MBridgeIds ids;
    private RewardVideoListener listener;
    private boolean ready;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        this.ids = new MBridgeIds(placementId, unitId);
    }

    public void playVideoMute(int mute) {
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public RewardVideoListener getListener() {
        return listener;
    }

    public void load() {
        mainHandler.post(() -> {
            ready = true;
            if (listener != null) {
                listener.onLoadSuccess(ids);
                listener.onVideoLoadSuccess(ids);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(String rewardId) {
        mainHandler.post(() -> {
            if (listener == null) {
                return;
            }
            if (ready) {
                listener.onAdShow(ids);
            } else {
                listener.onShowFail(ids, "ad not ready");
            }
        });
    }
}
