/*
 * Abandons a pending banner load: if the task's adapter still holds a banner view, it is released
 * and nulled, the banner container is emptied and a banner timeout is reported for the task's
 * position.
 */
package com.mellador.unionsdk.ads;

import com.mellador.unionsdk.ads.AdConstants.AdType;

class BannerTimeoutCheck implements Runnable {
    final BannerTimeoutTask task;
    BannerTimeoutCheck(BannerTimeoutTask task){
        this.task = task;
    }

    @Override
    public void run() {
        if (task.adapter.bannerView != null) {
            task.adapter.bannerView.release();
            task.adapter.bannerView = null;
            task.adapter.bannerContainer.removeAllViews();
            task.adapter.onAdRequestTimed(AdType.banner, task.posId, task.posName);
        }
    }
}
