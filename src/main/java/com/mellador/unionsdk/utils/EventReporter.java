/*
 * One named event with ordered parameters. AdEventBuilder collects key-value pairs, build wraps
 * them with the name, and report writes one info line under UnionEvent.
 */
package com.mellador.unionsdk.utils;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One analytics event: its name and parameters, written to the log under TAG when reported.
 */
public class EventReporter {
    public static final String TAG = "UnionEvent";
    private final String name;
    private final Map<String, Object> params;

    private EventReporter(String name, Map<String, Object> params) {
        this.name = name;
        this.params = params;
    }

    public void report() {
        // Prints the name, a space and the map's toString, for example ad_loaded
        // {ID=csj_interstitial_7}, or splash_close {} with no parameters.
        Log.i(TAG, name + " " + params);
    }

    public static class AdEventBuilder {
        private final String name;
        private final Map<String, Object> params = new LinkedHashMap<>();

        public AdEventBuilder(String name) {
            this.name = name;
        }

        public AdEventBuilder put(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public AdEventBuilder elapsed(long millis) {
            // Stored under the key duration, in milliseconds as given.
            return put("duration", millis);
        }

        public EventReporter build() {
            // The builder's map is passed on, not copied, so puts made after build also show up in
            // this event.
            return new EventReporter(name, params);
        }
    }
}
