package com.mellador.unionsdk.ads;

/**
 * Posted when a Mintegral banner request starts; runs its timeout check.
 */
class BannerTimeoutTask implements Runnable {
    final MintegralAdapter adapter;
    final String posId;
    final String posName;

    BannerTimeoutTask(MintegralAdapter adapter, String posId, String posName) {
        this.adapter = adapter;
        this.posId = posId;
        this.posName = posName;
    }

    @Override
    public void run() {
        // Each run builds a new BannerTimeoutCheck from this task's adapter and position.
        new BannerTimeoutCheck(this).run();
    }
}
