// Stand-in for the Mintegral SDK: only the members this project calls; not the real SDK.
package com.mbridge.msdk.mbbid.out;

public interface BidListennning {
    void onSuccessed(BidResponsed bidResponsed);

    void onFailed(String reason);
}
