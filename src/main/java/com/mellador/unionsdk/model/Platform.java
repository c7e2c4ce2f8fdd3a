package com.mellador.unionsdk.model;

import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mellador.unionsdk.ads.BidResult;

/**
 * One ad position of one network, with its bid state.
 */
public class Platform {
    /**
     * Public, unchecked fields; any may be null or zero until an adapter or host sets it.
     */
    public String posId;
    public String posName;
    public int biddingPrice;
    public double originBiddingPrice;
    public String mtgBiddingToken;
    public BidResponsed bidResponsed;
    public BidResult bidResult;
}
