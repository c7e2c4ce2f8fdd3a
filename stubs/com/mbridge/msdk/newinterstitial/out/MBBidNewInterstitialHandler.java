// Stand-in for the Mintegral SDK: only the members this project calls; not the real SDK.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

/** An interstitial won by a bid: once loaded from its token it behaves as a plain one. */
public class MBBidNewInterstitialHandler {
    private final MBNewInterstitialHandler handler;

    public MBBidNewInterstitialHandler(Context context, String placementId, String unitId) {
        handler = new MBNewInterstitialHandler(context, placementId, unitId);
    }

    public void playVideoMute(int mute) {
        handler.playVideoMute(mute);
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        handler.setInterstitialVideoListener(listener);
    }

    public NewInterstitialListener getListener() {
        return handler.getListener();
    }

    public void loadFromBid(String token) {
        // Token ignored; the real handler loads the ad it names.
        handler.load();
    }

    public boolean isBidReady() {
        return handler.isReady();
    }

    public void showFromBid() {
        handler.show();
    }
}
