/*
 * Static shortcuts over UnionSdkUtils. getContext throws NullPointerException before init, and
 * postEvent reports an event with no parameters, logged as name {}.
 */
package com.mellador.unionsdk.utils;

import android.app.Activity;
import android.content.Context;

import com.mellador.unionsdk.UnionSdkUtils;

public class Utils {
    public static Activity getActivity() {
        return UnionSdkUtils.getInstance().getActivity();
    }

    public static Context getContext() {
        return getActivity().getApplicationContext();
    }

    public static void postEvent(String event) {
        new EventReporter.AdEventBuilder(event).build().report();
    }
}
