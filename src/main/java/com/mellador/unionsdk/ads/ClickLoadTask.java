/*
 * Runnable posted to the main handler by loadInterstitial. It builds an InMobi native ad for the
 * placement, attaches a ClickAdListener that reads this task's fields, marks the adapter as
 * loading and starts the request.
 */
package com.mellador.unionsdk.ads;

import com.inmobi.ads.InMobiNative;
import com.mellador.unionsdk.listener.AdCallback;
import com.mellador.unionsdk.model.Platform;
import com.mellador.unionsdk.utils.Utils;

class ClickLoadTask implements Runnable {
    final InMobiAdapter adapter;
    final Platform platform;
    final long startTime;
    final int index;
    final AdCallback callback;

    ClickLoadTask(InMobiAdapter adapter, Platform platform, long startTime, int index, AdCallback callback) {
        this.adapter = adapter;
        this.platform = platform;
        this.startTime = startTime;
        this.index = index;
        this.callback = callback;
    }

    @Override
    public void run() {
        ClickAdListener listener = new ClickAdListener(this);
        InMobiNative mNative
                = new InMobiNative(Utils.getActivity(), Long.parseLong(platform.posId), listener);
        adapter.loading = true;
        mNative.load();
    }
}
