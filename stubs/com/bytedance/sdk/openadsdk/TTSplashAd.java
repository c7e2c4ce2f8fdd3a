// Stand-in for the CSJ SDK: only the members this project calls; not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/** A splash ad: it counts as shown once its interaction listener is set. */
public class TTSplashAd {
    private final Context context;
    private View splashView;
    private AdInteractionListener listener;
    private ISplashClickEyeListener clickEyeListener;

    public TTSplashAd(Context context) {
        this.context = context;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    /** A plain match-parent View, the same one on every call. */
    public View getSplashView() {
        if (splashView == null) {
            splashView = new View(context);
            splashView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return splashView;
    }

    /** Keeps the listener and posts onAdShow(splashView, type). */
    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
        if (listener == null) {
            return;
        }
        final AdInteractionListener shown = listener;
        final View view = getSplashView();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                shown.onAdShow(view, getInteractionType());
            }
        });
    }

    public AdInteractionListener getListener() {
        return listener;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        // Nothing in this stand-in reports download progress.
    }

    public void setSplashClickEyeListener(ISplashClickEyeListener listener) {
        clickEyeListener = listener;
    }

    public ISplashClickEyeListener getClickEyeListener() {
        return clickEyeListener;
    }

    /** Tells the kept click-eye listener that the small-window animation has finished. */
    public void splashClickEyeAnimationFinish() {
        if (clickEyeListener != null) {
            clickEyeListener.onSplashClickEyeAnimationFinish();
        }
    }
}
