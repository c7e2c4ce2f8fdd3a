/*
 * Provides the shared host for the adapter tests. Static helpers start the library on a
 * Robolectric activity, build the config and Platform objects, drain the main looper and read back
 * reported events from the log. Each instance turns every AdCallback and AdStateListener call into
 * a short string in calls, so tests compare ordered lists.
 */
package com.mellador.unionsdk.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.mellador.unionsdk.UnionSdkUtils;
import com.mellador.unionsdk.listener.AdCallback;
import com.mellador.unionsdk.listener.AdStateListener;
import com.mellador.unionsdk.model.Platform;
import com.mellador.unionsdk.model.SdkConfig;
import com.mellador.unionsdk.utils.EventReporter;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The host's side in tests: starts the library on an activity and records every callback. */
class TestHost implements AdCallback, AdStateListener {
    /**
     * Entries read "verb posId", so onShow("11", "pos11") adds "show 11". The no-argument onClose
     * adds "close", which stays distinct from "closed <posId>".
     */
    final List<String> calls = new ArrayList<>();

    static Activity start(SdkConfig config) {
        // setup() takes the activity through create, start and resume before the library gets it;
        // the idle lets work posted during init finish.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnionSdkUtils.getInstance().init(activity, config);
        idle();
        return activity;
    }

    /**
     * InMobi gets only an app id, Mintegral an id and key, and CSJ an id and app name; every other
     * field is null.
     */
    static SdkConfig config() {
        SdkConfig config = new SdkConfig();
        config.inMobi = ids("inmobi-app", null, null);
        config.mtg = ids("mtg-app", "mtg-key", null);
        config.csj = ids("csj-app", null, "Host");
        return config;
    }

    static SdkConfig.PlatformConfig ids(String appId, String appKey, String appName) {
        SdkConfig.PlatformConfig ids = new SdkConfig.PlatformConfig();
        ids.appId = appId;
        ids.appKey = appKey;
        ids.appName = appName;
        return ids;
    }

    static Platform platform(String posId) {
        Platform platform = new Platform();
        platform.posId = posId;
        // For posId "101" this gives "pos101", the posName that appears in event IDs.
        platform.posName = "pos" + posId;
        return platform;
    }

    static void idle() {
        // Runs only tasks already due and leaves the clock alone; idleFor also advances it, so
        // delayed work such as countdowns and timeouts fires.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The events reported so far, as "name {params}". */
    static List<String> events() {
        List<String> events = new ArrayList<>();
        // Events are log entries under EventReporter.TAG, and only the message text is kept.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(EventReporter.TAG)) {
            events.add(item.msg);
        }
        return events;
    }

    @Override
    public void onLoadSuccess(Platform platform, boolean isCache) {
        calls.add("loaded " + platform.posId);
    }

    @Override
    public void onLoadFail(Platform platform) {
        calls.add("loadFail " + platform.posId);
    }

    @Override
    public void onClose() {
        calls.add("close");
    }

    @Override
    public void onReady(String posId, String posName) {
        calls.add("ready " + posId);
    }

    @Override
    public void onShow(String posId, String posName) {
        calls.add("show " + posId);
    }

    @Override
    public void onFail(String posId, String posName) {
        calls.add("fail " + posId);
    }

    @Override
    public void onClose(String posId, String posName) {
        calls.add("closed " + posId);
    }

    @Override
    public void onReward(String posId) {
        calls.add("reward " + posId);
    }
}
