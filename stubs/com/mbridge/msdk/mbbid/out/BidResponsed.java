// Stand-in for the Mintegral SDK: only the members this project calls; not the real SDK.
package com.mbridge.msdk.mbbid.out;

import android.content.Context;

public class BidResponsed {
    private final String price;
    private final String bidToken;
    private Object notice;

    public BidResponsed(String price, String bidToken) {
        this.price = price;
        this.bidToken = bidToken;
    }

    public String getPrice() {
        return price;
    }

    public String getBidToken() {
        return bidToken;
    }

    public void sendWinNotice(Context context) {
        notice = "win";
    }

    public void sendLossNotice(Context context, BidLossCode lossCode) {
        notice = lossCode;
    }

    /** The last notice sent: "win", the BidLossCode of a loss, or null if none was sent. */
    public Object getNotice() {
        return notice;
    }
}
