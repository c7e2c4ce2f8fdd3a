// Stand-in for the Mintegral SDK: only the members this project calls; not the real SDK.
package com.mbridge.msdk.mbbid.out;

public class BidLossCode {
    private static final BidLossCode BID_TIME_OUT = new BidLossCode("bidTimeOut", 1);
    private static final BidLossCode BID_PRICE_NOT_HIGHEST = new BidLossCode("bidPriceNotHighest", 2);

    private final String name;
    private final int reasonCode;

    private BidLossCode(String name, int reasonCode) {
        this.name = name;
        this.reasonCode = reasonCode;
    }

    public static BidLossCode bidTimeOut() {
        return BID_TIME_OUT;
    }

    public static BidLossCode bidPriceNotHighest() {
        return BID_PRICE_NOT_HIGHEST;
    }

    @Override
    public String toString() {
        return name + "(" + reasonCode + ")";
    }
}
