// Stand-in for the Mintegral SDK: only the members this project calls; not the real SDK.
package com.mbridge.msdk.mbbid.out;

public class CommonBidRequestParams {
    final String placementId;
    final String unitId;

    public CommonBidRequestParams(String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }
}
