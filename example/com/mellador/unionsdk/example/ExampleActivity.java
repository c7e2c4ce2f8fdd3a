/*
 * Runs the library end to end for one ad. onCreate starts UnionSdkUtils with fixed network ids,
 * picks an adapter from the platform extra, starts its network and asks it to load an ad of the
 * type and position given in the extras. When the load callback reports success, the same adapter
 * is told to show that position. Each load and show event is written to the log under TAG, so a
 * runner can read it back. The order matters: UnionSdkUtils.init must come before the adapter is
 * built, and the show only happens from onLoadSuccess.
 */
package com.mellador.unionsdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.mellador.unionsdk.UnionSdkUtils;
import com.mellador.unionsdk.ads.AdAdapterBase;
import com.mellador.unionsdk.ads.AdConstants.AdType;
import com.mellador.unionsdk.ads.CsjAdProvider;
import com.mellador.unionsdk.ads.InMobiAdapter;
import com.mellador.unionsdk.ads.MintegralAdapter;
import com.mellador.unionsdk.listener.AdCallback;
import com.mellador.unionsdk.listener.AdStateListener;
import com.mellador.unionsdk.model.Platform;
import com.mellador.unionsdk.model.SdkConfig;

/**
 * A host app's screen: starts the library, loads one ad and shows it once it has loaded.
 * Extras: platform (inmobi, mintegral, csj), type (an AdType name), posId, posName.
 */
public class ExampleActivity extends Activity {
    static final String TAG = "Example";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before adapterFor, because the adapter constructor reads the activity and main
        // handler stored here and would throw NullPointerException on a null activity.
        UnionSdkUtils.getInstance().init(this, config());
        final AdAdapterBase adapter = adapterFor(getIntent().getStringExtra("platform"));
        adapter.initSdk();
        // valueOf needs an exact constant name such as interstitial or rewardVideo; any other
        // value throws IllegalArgumentException, and a missing extra throws NullPointerException.
        final AdType type = AdType.valueOf(getIntent().getStringExtra("type"));
        final Platform platform = new Platform();
        platform.posId = getIntent().getStringExtra("posId");
        platform.posName = getIntent().getStringExtra("posName");
        final AdStateListener stateListener = new AdStateListener() {
            @Override
            public void onReady(String posId, String posName) {
                Log.i(TAG, "onReady " + posId + " " + posName);
            }

            @Override
            public void onShow(String posId, String posName) {
                Log.i(TAG, "onShow " + posId + " " + posName);
            }

            @Override
            public void onFail(String posId, String posName) {
                Log.i(TAG, "onFail " + posId + " " + posName);
            }

            @Override
            public void onClose(String posId, String posName) {
                Log.i(TAG, "onClose " + posId + " " + posName);
            }

            @Override
            public void onReward(String posId) {
                Log.i(TAG, "onReward " + posId);
            }
        };
        // Index 0 is handed through to the network's load method. A false result means the adapter
        // does not serve this type, and then loadAd calls none of the callback's methods.
        boolean started = adapter.loadAd(platform, 0, type, new AdCallback() {
            @Override
            public void onLoadSuccess(Platform loaded, boolean isCache) {
                Log.i(TAG, "onLoadSuccess " + loaded.posId + " " + loaded.posName);
                // Shows by the position carried back in the loaded Platform, so the show asks for
                // the same position the load used.
                adapter.showAd(type, stateListener, loaded.posId, loaded.posName);
            }

            @Override
            public void onLoadFail(Platform failed) {
                Log.i(TAG, "onLoadFail " + failed.posId + " " + failed.posName);
            }

            @Override
            public void onClose() {
                Log.i(TAG, "onClose");
            }
        });
        Log.i(TAG, "loadAd " + adapter.getClass().getSimpleName() + " " + type + " started: " + started);
    }

    private static SdkConfig config() {
        SdkConfig config = new SdkConfig();
        config.inMobi = ids("example-inmobi-account", null, null);
        config.mtg = ids("example-mtg-app", "example-mtg-key", null);
        config.csj = ids("example-csj-app", null, "Example");
        return config;
    }

    private static SdkConfig.PlatformConfig ids(String appId, String appKey, String appName) {
        SdkConfig.PlatformConfig ids = new SdkConfig.PlatformConfig();
        ids.appId = appId;
        ids.appKey = appKey;
        ids.appName = appName;
        return ids;
    }

    /**
     * A null platform extra throws NullPointerException in the string switch. Any value other than
     * inmobi or mintegral, typos included, gets the CSJ adapter.
     */
    private static AdAdapterBase adapterFor(String platform) {
        switch (platform) {
            case "inmobi":
                return new InMobiAdapter();
            case "mintegral":
                return new MintegralAdapter();
            default:
                return new CsjAdProvider();
        }
    }
}
