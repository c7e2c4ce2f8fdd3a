// Stand-in for the Mintegral SDK: only the members this project calls; not the real SDK.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mbridge.msdk.out.MBridgeIds;

public class MBBidNewInterstitialHandler {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final MBridgeIds ids;
    private int mute;
    private String token;
    private NewInterstitialListener listener;
    private boolean ready;

    public MBBidNewInterstitialHandler(Context context, String placementId, String unitId) {
        this.context = context;
        this.ids = new MBridgeIds(placementId, unitId);
    }

    public void playVideoMute(int mute) {
        this.mute = mute;
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    public NewInterstitialListener getListener() {
        return listener;
    }

    public void loadFromBid(String token) {
        this.token = token;
        mainHandler.post(() -> {
            ready = true;
            if (listener != null) {
                listener.onLoadCampaignSuccess(ids);
                listener.onResourceLoadSuccess(ids);
            }
        });
    }

    public boolean isBidReady() {
        return ready;
    }

    public void showFromBid() {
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
