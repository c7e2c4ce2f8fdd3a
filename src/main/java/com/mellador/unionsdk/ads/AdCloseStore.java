package com.mellador.unionsdk.ads;

/**
 * Keeps the close state of the last ad the user disliked.
 */
public class AdCloseStore {
    private static final AdCloseStore INSTANCE = new AdCloseStore();
    /**
     * One per process; starts false and keeps the last value set, unsynchronized.
     */
    boolean closeState;

    public static AdCloseStore getInstance() {
        return INSTANCE;
    }

    public void setCloseState(boolean closeState) {
        this.closeState = closeState;
    }
}
