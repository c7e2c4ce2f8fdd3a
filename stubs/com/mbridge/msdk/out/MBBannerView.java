// Stand-in for the Mintegral SDK: only the members this project calls; not the real SDK.
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class MBBannerView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MBridgeIds ids;
    private BannerAdListener listener;
    private boolean released;

    public MBBannerView(Context context) {
        super(context);
    }

    public void init(BannerSize bannerSize, String placementId, String unitId) {
        this.ids = new MBridgeIds(placementId, unitId);
    }

    public void setAllowShowCloseBtn(boolean allow) {
    }

    /**
     * Ignored here; the real banner reloads on this interval.
     */
    public void setRefreshTime(int seconds) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public BannerAdListener getListener() {
        return listener;
    }

    /** Fills at once: the banner shows as it loads, so the impression follows the fill. */
    public void load() {
        released = false;
        mainHandler.post(() -> {
            if (released || listener == null) {
                return;
            }
            listener.onLoadSuccessed(ids);
            listener.onLogImpression(ids);
        });
    }

    /** A released banner no longer reports a pending load. */
    public void release() {
        released = true;
    }
}
