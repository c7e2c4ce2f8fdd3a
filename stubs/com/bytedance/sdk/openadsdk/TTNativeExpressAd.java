// Stand-in for the CSJ SDK: only the members this project calls; not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/** A template ad: render() builds a plain View of the slot's express size and reports it. */
public class TTNativeExpressAd {
    private final Context context;
    private final float widthDp;
    private final float heightDp;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private boolean destroyed;

    public TTNativeExpressAd(Context context, float widthDp, float heightDp) {
        this.context = context;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public ExpressAdInteractionListener getListener() {
        return listener;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        // Nothing in this stand-in reports download progress.
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    public TTAdDislike.DislikeInteractionCallback getDislikeCallback() {
        return dislikeCallback;
    }

    public void setSlideIntervalTime(int intervalMs) {
    }

    /**
     * Posts onRenderSuccess(view, widthDp, heightDp) with a View sized in px from the slot's dp
     * size, then onAdShow(view, type). Nothing is reported once destroyed.
     */
    public void render() {
        if (destroyed) {
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        final View view = new View(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                (int) (widthDp * density + 0.5f), (int) (heightDp * density + 0.5f)));
        // onRenderFail is never called here, unlike the real ad, where rendering can fail.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                listener.onRenderSuccess(view, widthDp, heightDp);
                listener.onAdShow(view, getInteractionType());
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }
}
