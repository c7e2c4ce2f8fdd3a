/*
 * Drives ExampleActivity under Robolectric. It builds the launch intent from JVM system
 * properties, defaulting to csj, interstitial, 1001 and example_position, and runs the activity
 * through its startup lifecycle. It then lets the main looper run for five seconds so posted load
 * and show work can finish, and prints each captured log line as tag: message.
 */
package com.mellador.unionsdk.example;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Runs ExampleActivity as a host app would, with the extras given as system properties
 * (-Dplatform= -Dtype= -DposId= -DposName=), then prints what the library logged.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleLauncher {
    @Test
    public void run() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExampleActivity.class)
                .putExtra("platform", System.getProperty("platform", "csj"))
                .putExtra("type", System.getProperty("type", "interstitial"))
                .putExtra("posId", System.getProperty("posId", "1001"))
                .putExtra("posName", System.getProperty("posName", "example_position"));
        Robolectric.buildActivity(ExampleActivity.class, intent).setup();
        // Idling advances the scheduler clock, so tasks posted with delays of up to five seconds
        // run here.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
    }
}
