/*
 * Ad kinds; the lowercase constant names are matched by AdType.valueOf and printed into event IDs.
 */
package com.mellador.unionsdk.ads;

public class AdConstants {
    public enum AdType {
        rewardVideo, interstitial, banner, splash, feed
    }
}
