package com.mellador.unionsdk.model;

/**
 * The host's ids for each ad network; a network left null is not started.
 */
public class SdkConfig {
    public PlatformConfig inMobi;
    public PlatformConfig mtg;
    public PlatformConfig csj;

    public static class PlatformConfig {
        /**
         * A network may leave fields it does not use null, as ExampleActivity does.
         */
        public String appId;
        public String appKey;
        public String appName;
    }
}
