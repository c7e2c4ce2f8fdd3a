// Stand-in for the CSJ SDK: only the members this project calls; not the real SDK.
package com.bytedance.sdk.openadsdk;

public final class TTAdConstant {
    public static final int TITLE_BAR_THEME_DARK = 1;

    public static final int NETWORK_STATE_WIFI = 1;
    public static final int NETWORK_STATE_3G = 2;

    /** Plain (non-download) interaction: what getInteractionType() reports in this stand-in. */
    public static final int INTERACTION_TYPE_BROWSER = 1;
    public static final int INTERACTION_TYPE_DOWNLOAD = 2;

    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 2;

    private TTAdConstant() {
    }
}
