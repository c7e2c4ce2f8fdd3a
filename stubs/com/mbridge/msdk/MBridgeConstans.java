// Stand-in for the Mintegral SDK: only the members this project calls; not the real SDK.
package com.mbridge.msdk;

public class MBridgeConstans {
    public static boolean DEBUG = false;
}
