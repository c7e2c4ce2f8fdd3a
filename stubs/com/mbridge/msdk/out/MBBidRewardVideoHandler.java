// Stand-in for the Mintegral SDK: only the members this project calls; not the real SDK.
package com.mbridge.msdk.out;

import android.content.Context;

/** A reward video won by a bid: once loaded from its token it behaves as a plain one. */
public class MBBidRewardVideoHandler {
    private final MBRewardVideoHandler handler;

    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) {
        handler = new MBRewardVideoHandler(context, placementId, unitId);
    }

    public void playVideoMute(int mute) {
        handler.playVideoMute(mute);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        handler.setRewardVideoListener(listener);
    }

    public RewardVideoListener getListener() {
        return handler.getListener();
    }

    public void loadFromBid(String token) {
        // Token ignored; the real handler loads the ad it names.
        handler.load();
    }

    public boolean isBidReady() {
        return handler.isReady();
    }

    public void showFromBid(String rewardId) {
        handler.show(rewardId);
    }
}
