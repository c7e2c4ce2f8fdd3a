/*
 * Built by MintegralAdapter and run on the main handler. It creates the splash handler for posId,
 * attaches load and show listeners that carry this task's fields, caches the handler and then
 * reports success.
 */
package com.mellador.unionsdk.ads;

import android.os.SystemClock;

import com.mbridge.msdk.out.MBSplashHandler;
import com.mellador.unionsdk.listener.AdCallback;
import com.mellador.unionsdk.model.Platform;

/**
 * Posted to the main handler; makes the Mintegral splash handler for one position and caches it.
 */
class SplashHandlerTask implements Runnable {
    final MintegralAdapter adapter;
    final String posId;
    final String posName;
    final int index;
    final AdCallback callback;
    final Platform platform;

    SplashHandlerTask(MintegralAdapter adapter, String posId, String posName, int index, AdCallback callback, Platform platform) {
        this.adapter = adapter;
        this.posId = posId;
        this.posName = posName;
        this.index = index;
        this.callback = callback;
        this.platform = platform;
    }

    @Override
    public void run() {
        MBSplashHandler splashHandler = new MBSplashHandler("", posId);
        splashHandler.setSplashLoadListener(new SplashLoadListener(this, SystemClock.uptimeMillis()));
        splashHandler.setSplashShowListener(new SplashShowListener(this));
        // Caching comes before onLoadSuccess, so the entry already exists if the host shows from
        // inside that callback. Success is reported as soon as the handler is created and cached,
        // with isCache false, rather than from the load listener.
        adapter.cacheAd(posId, splashHandler, index);
        callback.onLoadSuccess(platform, false);
    }
}
