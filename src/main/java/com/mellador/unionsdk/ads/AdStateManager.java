/*
 * Eager singleton holding one package-visible banner flag, written through setBannerFlag.
 */
package com.mellador.unionsdk.ads;

/**
 * Keeps whether a banner is up.
 */
public class AdStateManager {
    private static final AdStateManager INSTANCE = new AdStateManager();
    boolean bannerFlag;

    public static AdStateManager getInstance() {
        return INSTANCE;
    }

    public void setBannerFlag(boolean bannerFlag) {
        this.bannerFlag = bannerFlag;
    }
}
