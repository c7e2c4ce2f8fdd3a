// Stand-in for the InMobi SDK: only the members this project calls; not the real SDK.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.inmobi.ads.listeners.NativeAdEventListener;

/**
 * Loading always succeeds here: load() posts onAdLoadSucceeded and sets ready, where the real
 * InMobi SDK can report onAdLoadFailed, and the primary view is a blank View.
 */
public class InMobiNative {

    private final long placementId;
    private final NativeAdEventListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    public InMobiNative(Context context, long placementId, NativeAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public NativeAdEventListener getListener() {
        return listener;
    }

    public void load() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onAdLoadSucceeded(InMobiNative.this);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public View getPrimaryViewOfWidthAndHeight(Context context, View convertView, ViewGroup parent,
            int width, int height) {
        View view = new View(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdImpressed(InMobiNative.this);
            }
        });
        return view;
    }
}
