// Stand-in for the Mintegral SDK: only the members this project calls; not the real SDK.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mbridge.msdk.out.MBridgeIds;

/**
 * load() always succeeds here and playVideoMute does nothing, where the real Mintegral handler
 * fetches a campaign, can report onResourceLoadFail, and applies the mute setting.
 */
public class MBNewInterstitialHandler {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MBridgeIds ids;
    private NewInterstitialListener listener;
    private boolean ready;

    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
        this.ids = new MBridgeIds(placementId, unitId);
    }

    public void playVideoMute(int mute) {
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    public NewInterstitialListener getListener() {
        return listener;
    }

    public void load() {
        mainHandler.post(() -> {
            ready = true;
            if (listener != null) {
                listener.onLoadCampaignSuccess(ids);
                listener.onResourceLoadSuccess(ids);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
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
