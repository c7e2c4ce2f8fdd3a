package com.mellador.unionsdk.listener;

/**
 * Hears what becomes of a shown ad; implemented by the host.
 */
public interface AdStateListener {
    void onReady(String posId, String posName);

    void onShow(String posId, String posName);

    void onFail(String posId, String posName);

    void onClose(String posId, String posName);

    /**
     * Only posId is passed; keep posName from onShow if it is needed.
     */
    void onReward(String posId);
}
