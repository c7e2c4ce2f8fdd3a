/*
 * String constants for interstitial, splash, reward and feed-render events. Reported with no
 * parameters, they appear in the log as, for example, splash_close {} or reward_skip {}.
 */
package com.mellador.unionsdk.utils;

/**
 * Names of the tracked ad events.
 */
public class AdTrackEvent {
    /**
     * SHOWN and SHOW, and likewise CLOSED and CLOSE, are distinct strings, so picking the wrong
     * one logs a different event name.
     */
    public static final String INTERSTITIAL_SHOWN = "interstitial_shown";
    public static final String INTERSTITIAL_CLOSED = "interstitial_closed";
    public static final String INTERSTITIAL_SHOW = "interstitial_show";
    public static final String INTERSTITIAL_CLOSE = "interstitial_close";
    public static final String SPLASH_SHOWN = "splash_shown";
    public static final String SPLASH_CLOSED = "splash_closed";
    public static final String SPLASH_SHOW = "splash_show";
    public static final String SPLASH_CLOSE = "splash_close";
    public static final String SPLASH_DISMISS = "splash_dismiss";
    public static final String REWARD_SHOW = "reward_show";
    public static final String REWARD_DONE = "reward_done";
    public static final String REWARD_CLOSE = "reward_close";
    public static final String REWARD_VERIFY = "reward_verify";
    public static final String REWARD_SKIP = "reward_skip";
    public static final String FEED_RENDER_SUCCESS = "feed_render_success";
    public static final String FEED_RENDER_FAIL = "feed_render_fail";
}
