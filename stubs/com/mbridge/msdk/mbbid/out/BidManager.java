// Stand-in for the Mintegral SDK: only the members this project calls; not the real SDK.
package com.mbridge.msdk.mbbid.out;

import android.os.Handler;
import android.os.Looper;

public class BidManager {
    private static String nextPrice;
    private static String nextToken;
    private static boolean hasNextBid;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CommonBidRequestParams params;
    private BidListennning listener;

    public BidManager(CommonBidRequestParams params) {
        this.params = params;
    }

    /** Sets the price and token that the next bid() answers with; without one, bid() fails. */
    public static synchronized void setNextBid(String price, String token) {
        nextPrice = price;
        nextToken = token;
        hasNextBid = true;
    }

    public void setBidListener(BidListennning listener) {
        this.listener = listener;
    }

    public void bid() {
        final BidResponsed response;
        synchronized (BidManager.class) {
            response = hasNextBid ? new BidResponsed(nextPrice, nextToken) : null;
            hasNextBid = false;
            nextPrice = null;
            nextToken = null;
        }
        mainHandler.post(() -> {
            if (listener == null) {
                return;
            }
            if (response != null) {
                listener.onSuccessed(response);
            } else {
                listener.onFailed("no bid");
            }
        });
    }
}
