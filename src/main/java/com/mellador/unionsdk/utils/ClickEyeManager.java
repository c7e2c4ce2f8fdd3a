package com.mellador.unionsdk.utils;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * Keeps the splash ad that may shrink into a small window ("click eye") and moves its view there.
 */
public class ClickEyeManager {
    private static final ClickEyeManager INSTANCE = new ClickEyeManager();
    private TTSplashAd splashAd;
    private View splashView;
    private View decorView;
    private boolean supportSplashClickEye;

    public interface ClickEyeCallback {
        void onAnimationStart(int extraWidth);

        void onAnimationEnd();
    }

    public static ClickEyeManager getInstance() {
        return INSTANCE;
    }

    public void setSplashInfo(TTSplashAd splashAd, View splashView, View decorView) {
        this.splashAd = splashAd;
        this.splashView = splashView;
        this.decorView = decorView;
    }

    public void setSupportSplashClickEye(boolean supportSplashClickEye) {
        this.supportSplashClickEye = supportSplashClickEye;
    }

    /**
     * Drops the references so the splash and its views can be collected.
     */
    public void reset() {
        splashAd = null;
        splashView = null;
        decorView = null;
        supportSplashClickEye = false;
    }

    /**
     * Moves view out of fromContainer into a window a third of the screen wide, with the screen's
     * proportions, at the bottom right of toContainer.
     */
    public void startSplashClickEyeAnimation(View view, ViewGroup fromContainer, ViewGroup toContainer, ClickEyeCallback callback) {
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        int width = dm.widthPixels / 3;
        // Multiplies before dividing to keep precision: a 1080 x 1920 screen gives a 360 x 640
        // window.
        int height = width * dm.heightPixels / dm.widthPixels;
        // 16 dp in pixels, 48 at density 3.
        int margin = (int) (16 * dm.density);
        // Passes the width left beside the window, 720 on a 1080-wide screen.
        callback.onAnimationStart(dm.widthPixels - width);
        // A view can have only one parent, so it must leave fromContainer before the add.
        fromContainer.removeView(view);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM | Gravity.RIGHT);
        params.rightMargin = margin;
        params.bottomMargin = margin;
        toContainer.addView(view, params);
        callback.onAnimationEnd();
    }
}
