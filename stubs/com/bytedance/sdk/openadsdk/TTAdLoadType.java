// Stand-in for the CSJ SDK: only the members this project calls; not the real SDK.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD
}
