// Stand-in for the InMobi SDK: only the members this project calls; not the real SDK.
package com.inmobi.sdk;

import android.content.Context;

public final class InMobiSdk {

    private static String appId;

    private InMobiSdk() {
    }

    public static void init(Context context, String accountId) {
        appId = accountId;
    }
}
