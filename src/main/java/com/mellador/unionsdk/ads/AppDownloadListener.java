/*
 * Writes CSJ download-finished and install notices to the debug log under AppDownload, joining the
 * event, file name and app name with underscores.
 */
package com.mellador.unionsdk.ads;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.mellador.unionsdk.utils.AdLogger;

/**
 * Logs the download progress of download-type CSJ ads.
 */
public class AppDownloadListener implements TTAppDownloadListener {
    private static final String TAG = "AppDownload";

    @Override
    public void onDownloadFinished(String fileName, String appName) {
        AdLogger.log(TAG, "onDownloadFinished_" + fileName + "_" + appName);
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        AdLogger.log(TAG, "onInstalled_" + fileName + "_" + appName);
    }
}
