// Stand-in for the Mintegral SDK: only the members this project calls; not the real SDK.
package com.mbridge.msdk.out;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * loadAndShow always reports a fill and adds a blank full-size View to the container, and no tick,
 * click or dismiss is ever reported, unlike Mintegral's real splash ad.
 */
public class MBSplashHandler {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MBridgeIds ids;
    private int orientation;
    private MBSplashLoadListener loadListener;
    private MBSplashShowListener showListener;

    public MBSplashHandler(String placementId, String unitId) {
        this.ids = new MBridgeIds(placementId, unitId);
    }

    public void setSplashLoadListener(MBSplashLoadListener listener) {
        this.loadListener = listener;
    }

    public MBSplashLoadListener getLoadListener() {
        return loadListener;
    }

    public void setSplashShowListener(MBSplashShowListener listener) {
        this.showListener = listener;
    }

    public MBSplashShowListener getShowListener() {
        return showListener;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /** Reports the fill, then puts a plain full-size view into the container and reports the show. */
    public void loadAndShow(ViewGroup container) {
        mainHandler.post(() -> {
            if (loadListener != null) {
                loadListener.onLoadSuccessed(ids, 0);
            }
            View adView = new View(container.getContext());
            container.addView(adView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (showListener != null) {
                showListener.onShowSuccessed(ids);
            }
        });
    }
}
