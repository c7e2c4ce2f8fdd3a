package com.mellador.unionsdk.listener;

import com.mellador.unionsdk.model.Platform;

/**
 * Hears how a load ends; implemented by the host.
 */
public interface AdCallback {
    /**
     * ExampleActivity shows from here, so adapters cache the ad before calling it.
     */
    void onLoadSuccess(Platform platform, boolean isCache);

    void onLoadFail(Platform platform);

    void onClose();
}
