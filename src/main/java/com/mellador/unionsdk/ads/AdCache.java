package com.mellador.unionsdk.ads;

/**
 * A loaded network ad kept under its position id.
 */
public class AdCache {
    public Object thirdPartAd;
    public int index;
    /**
     * Price is 0 for ads cached through cacheAd rather than cacheBiddingAd.
     */
    public int price;
}
