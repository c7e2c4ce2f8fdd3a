package com.mellador.unionsdk.ads;

/**
 * The outcome of comparing bids, handed to handleBidResult; loss reason 1 is a lower price.
 */
public class BidResult {
    /**
     * Both fields are final, so a result cannot change once handed over.
     */
    private final boolean win;
    private final int lossReason;

    public BidResult(boolean win, int lossReason) {
        this.win = win;
        this.lossReason = lossReason;
    }

    public boolean isWin() {
        return win;
    }

    public int getLossReason() {
        return lossReason;
    }
}
