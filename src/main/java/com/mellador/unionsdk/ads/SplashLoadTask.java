/*
 * Runnable posted to the main handler by loadSplash. It creates an InMobi native ad for the
 * placement with a SplashAdListener bound to this task, sets the adapter's loading flag and starts
 * the request.
 */
package com.mellador.unionsdk.ads;

import com.inmobi.ads.InMobiNative;
import com.mellador.unionsdk.listener.AdCallback;
import com.mellador.unionsdk.model.Platform;
import com.mellador.unionsdk.utils.Utils;

class SplashLoadTask implements Runnable {
    final InMobiAdapter adapter;
    final Platform platform;
    final long startTime;
    final int index;
    final AdCallback callback;

    SplashLoadTask(InMobiAdapter adapter, Platform platform, long start, int index, AdCallback callback) {
        this.adapter = adapter;
        this.platform = platform;
        this.startTime = start;
        this.index = index;
        this.callback = callback;
    }

    @Override
    public void run() {
        SplashAdListener listener = new SplashAdListener(this);
        // A non-numeric posId makes Long.parseLong throw NumberFormatException before loading is
        // set.
        InMobiNative nativeAd = new InMobiNative(Utils.getActivity(), Long.parseLong(platform.posId), listener);
        adapter.loading = true;
        nativeAd.load();
    }
}
