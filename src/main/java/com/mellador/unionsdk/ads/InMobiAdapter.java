/*
 * Connects the InMobi SDK to the shared ad framework for interstitial and splash, both served as
 * InMobi native ads. Loads are posted to the main handler as ClickLoadTask or SplashLoadTask,
 * whose listeners cache the ad, update status and report results back here. A loading flag blocks
 * new loads until a listener clears it. Showing places the native ad's primary view in a container
 * on rootLayout: a splash gets a close button after its impression or after 3 seconds, and an
 * interstitial gets a 3 second countdown that turns into a close button.
 */
package com.mellador.unionsdk.ads;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.inmobi.ads.InMobiNative;
import com.inmobi.sdk.InMobiSdk;
import com.mellador.unionsdk.R;
import com.mellador.unionsdk.UnionSdkUtils;
import com.mellador.unionsdk.listener.AdCallback;
import com.mellador.unionsdk.listener.AdStateListener;
import com.mellador.unionsdk.model.Platform;
import com.mellador.unionsdk.utils.Utils;
import com.mellador.unionsdk.utils.EventReporter.AdEventBuilder;

public class InMobiAdapter extends AdAdapterBase {

    // Adds the close button to the splash if no impression arrived in time
    Runnable closeButtonRunnable = new Runnable() {
        @Override
        public void run() {
            addCloseButton();
        }
    };
    /**
     * Set to true by the load tasks when a request starts and back to false by the listeners when
     * it succeeds or fails; while true, loadAd refuses every new request.
     */
    boolean loading = false;

    @Override
    protected String getPlatformName() {
        return PLATFORM_INMOBI;
    }

    @Override
    protected AdConstants.AdType[] getAdTypes() {
        return new AdConstants.AdType[]{AdConstants.AdType.interstitial, AdConstants.AdType.splash};
    }

    @Override
    public void initSdk() {
        // Without an InMobi section or with an empty appId in the config, the SDK is not
        // initialised and the method returns quietly.
        if (UnionSdkUtils.getInstance().getConfig().inMobi == null ||
                TextUtils.isEmpty(UnionSdkUtils.getInstance().getConfig().inMobi.appId)) {
            return;
        }
        InMobiSdk.init(context, UnionSdkUtils.getInstance().getConfig().inMobi.appId);
    }

    @Override
    protected void loadSplash(Platform platform, AdCallback callback, int index) {
        // Start time is taken before posting, so the reported request time counts the handler
        // queue as well as the load itself.
        long start = SystemClock.uptimeMillis();
        UnionSdkUtils.getInstance().getMainHandler().post(new SplashLoadTask(this, platform, start, index, callback));
    }

    @Override
    protected void showInterstitial(AdStateListener l, String posId, String posName) {
        InMobiNative mNative = (InMobiNative) getAdCache(posId).thirdPartAd;
        if (mNative.isReady()) {
            new AdEventBuilder("inmobi_ad_show").put("ID", posName).build().report();
            // A new container is built for every show and kept in adContainer, which
            // addCountdownView later draws on after the impression callback.
            adContainer = new FrameLayout(Utils.getActivity());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            adContainer.setLayoutParams(lp);
            adContainer.removeAllViews();
            // The primary view is requested at the full display size in pixels, for example 1080
            // by 2340 on such a screen, with the container as both parent and reference view.
            adContainer.addView(mNative.getPrimaryViewOfWidthAndHeight(
                    Utils.getActivity(),
                    adContainer,
                    adContainer,
                    Utils.getActivity().getResources().getDisplayMetrics().widthPixels,
                    Utils.getActivity().getResources().getDisplayMetrics().heightPixels
            ));
            rootLayout.addView(adContainer);
        } else {
            // An ad that is not ready takes the timed-out path instead of being shown.
            onAdRequestTimed(AdConstants.AdType.interstitial, posId, posName);
        }
    }

    @Override
    public void onAdError(int errorCode, String msg, String posName) {
        Log.e("InMobi", errorCode + "_" + msg + "_" + posName);
        new AdEventBuilder("inmobi_ad_error")
                .put("ID", posName + "_" + errorCode + "_" + msg)
                .build().report();
    }

    @Override
    protected boolean isTypeEnabled(AdConstants.AdType type) {
        // Every type passes; only getAdTypes limits this adapter to interstitial and splash.
        return true;
    }

    @Override
    protected void loadInterstitial(Platform platform, AdCallback callback, int index) {
        long start = SystemClock.uptimeMillis();
        UnionSdkUtils.getInstance().getMainHandler().post(new ClickLoadTask(this, platform, start, index, callback));
    }

    @Override
    public void reportError(String errorMessage, String posName) {
        Log.e("InMobi", errorMessage + "_" + posName);
        new AdEventBuilder("inmobi_ad_error")
                .put("ID", posName + "_" + errorMessage)
                .build().report();
    }

    @Override
    public void showSplash(AdStateListener l, String posId, String posName) {
        // Listener and closed flag are reset on each show, so the close button's click reports to
        // the listener of this splash.
        splashListener = l;
        splashClosed = false;
        InMobiNative mNative = (InMobiNative) getThirdPartAd(posId, false);
        // Either a missing ad or one that is not ready takes the timeout path, and the splash
        // container is emptied and detached so nothing stays on screen.
        if (mNative == null || !mNative.isReady()) {
            onAdRequestTimed(AdConstants.AdType.splash, posId, posName);
            splashContainer.removeAllViews();
            rootLayout.removeView(splashContainer);
        } else {
            splashContainer.setBackgroundColor(Color.BLACK);
            int width = Utils.getActivity().getResources().getDisplayMetrics().widthPixels;
            int height = Utils.getContext().getResources().getDisplayMetrics().heightPixels;
            splashContainer.addView(mNative.getPrimaryViewOfWidthAndHeight(Utils.getActivity(), splashContainer, splashContainer, width, height));
            // Removing first keeps addView from throwing if the container is still attached, since
            // a View may have only one parent.
            rootLayout.removeView(splashContainer);
            rootLayout.addView(splashContainer);
            // If no impression arrives within 3000 ms, closeButtonRunnable adds the close button.
            // SplashAdListener.onAdImpressed cancels this and adds the button itself.
            UnionSdkUtils.getInstance().getMainHandler().postDelayed(closeButtonRunnable, 3 * 1000);
        }
    }

    @Override
    public boolean loadAd(Platform platform, int index, AdConstants.AdType type, AdCallback callback) {
        // Returns false while a previous load is still pending; otherwise the base class decides.
        if (loading) {
            return false;
        }
        return super.loadAd(platform, index, type, callback);
    }

    /**
     * Adds a round close button at the top right of the splash. Clicking it detaches the splash
     * container if both views exist, marks the splash closed and reports the close with
     * currentAdId and currentPosName. It is called by closeButtonRunnable or by
     * SplashAdListener.onAdImpressed.
     */
    final void addCloseButton() {
        final ImageView closeBtn = new ImageView(Utils.getActivity());
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rootLayout != null && splashContainer != null) {
                    splashContainer.removeAllViews();
                    rootLayout.removeView(splashContainer);
                }
                splashClosed = true;
                notifyAdClosed(AdConstants.AdType.splash, currentAdId, currentPosName);
            }
        });
        DisplayMetrics dm = Utils.getActivity().getResources().getDisplayMetrics();
        float density = dm.density;
        // Sizes are dp converted to pixels: at density 2.0, padding is 12 px and margin 30 px.
        int padding = (int) (6.0f * density);
        int margin = (int) (15.0f * density);
        Drawable drawable = Utils.getActivity().getResources().getDrawable(R.drawable.bg_round);
        closeBtn.setBackground(drawable);
        closeBtn.setImageResource(R.drawable.ic_close);
        closeBtn.setPadding(padding, padding, padding, padding);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        params.rightMargin = margin;
        params.topMargin = margin;
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        splashContainer.addView(closeBtn, params);
    }

    private FrameLayout adContainer;

    // Shows a 3 second countdown, then replaces it with a close button
    final void addCountdownView() {
        DisplayMetrics dm = Utils.getActivity().getResources().getDisplayMetrics();
        final TextView tvCountdown = new TextView(Utils.getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        float density = dm.density;
        int margin = (int) (density * 15.0f);
        params.rightMargin = margin;
        params.topMargin = margin;
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        tvCountdown.setLayoutParams(params);
        final int padding = (int) (density * 6.0f);
        tvCountdown.setPadding(padding, padding / 2, padding, padding / 2);
        tvCountdown.setTextColor(Color.WHITE);
        tvCountdown.setBackgroundColor(Color.BLACK);
        adContainer.addView(tvCountdown, params);
        // Three second timer ticking every second; when it finishes, the countdown is hidden and a
        // close button takes its place on adContainer.
        CountDownTimer timer = new CountDownTimer(1000 * 3, 1000) {
            @Override
            public void onFinish() {
                tvCountdown.setVisibility(View.GONE);
                final ImageView closeBtn = new ImageView(Utils.getActivity());
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click only removes adContainer from rootLayout.
                        rootLayout.removeView(adContainer);
                    }
                });
                Drawable drawable = Utils.getActivity().getResources().getDrawable(R.drawable.bg_round);
                closeBtn.setBackground(drawable);
                closeBtn.setImageResource(R.drawable.ic_close);
                closeBtn.setPadding(padding, padding, padding, padding);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                );
                params.rightMargin = params.topMargin = margin;
                params.gravity = Gravity.TOP | Gravity.RIGHT;
                adContainer.addView(closeBtn, params);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up so whole seconds are shown: 2999 ms left gives ceil(2.999) = 3, shown
                // as "3s", and 1500 ms gives "2s".
                tvCountdown.setText(((int) Math.ceil(millisUntilFinished / 1000.0)) + "s");
            }
        };
        timer.start();
    }

    /**
     * Reward video, banner and bidding updates do nothing here; getAdTypes lists only interstitial
     * and splash.
     */
    @Override
    protected void updateBidding(Platform platform, float oldEcpm, float newEcpm, AdCallback callback, int index) {

    }

    @Override
    protected void loadRewardVideo(Platform platform, AdCallback callback, int index) {

    }

    @Override
    protected void loadBanner(Platform platform, AdCallback callback, int index) {

    }

    @Override
    protected void showRewardVideo(AdStateListener l, String posId, String posName) {

    }
    
}
