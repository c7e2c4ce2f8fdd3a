// Stand-in for the CSJ SDK: only the members this project calls; not the real SDK.
package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {
    void onDownloadFinished(String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
