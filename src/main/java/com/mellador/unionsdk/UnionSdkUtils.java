/*
 * Holds one process-wide activity, config and main-thread Handler, set together by init and read
 * by adapters and utilities through the getters.
 */
package com.mellador.unionsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mellador.unionsdk.model.SdkConfig;

/**
 * The library's start: the host calls init with its activity and config before making adapters.
 */
public class UnionSdkUtils {
    private static final UnionSdkUtils INSTANCE = new UnionSdkUtils();
    private Activity activity;
    private SdkConfig config;
    private Handler mainHandler;

    public static UnionSdkUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Every getter returns null until this runs. Calling it again replaces all three values, but
     * adapters already built keep the context and handler they copied.
     */
    public void init(Activity activity, SdkConfig config) {
        this.activity = activity;
        this.config = config;
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public SdkConfig getConfig() {
        return config;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public Activity getActivity() {
        return activity;
    }
}
