// Stand-in for the CSJ SDK: only the members this project calls; not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {
    private static final TTAdManager adManager = new TTAdManager();

    private TTAdSdk() {
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    /** Always succeeds: success() is posted on the main looper. */
    public static void init(Context context, TTAdConfig config, final InitCallback callback) {
        // Unlike the real SDK, fail() is never called.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.success();
                }
            }
        });
    }

    /** One shared instance. */
    public static TTAdManager getAdManager() {
        return adManager;
    }
}
