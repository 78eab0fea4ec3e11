package com.dravelio.summervibes.beachwallpapers.offline.backgrounds;

/** Stand-in for the ad service's settings: no ads. */
public final class AdConfig {
    private AdConfig() {
    }

    public static final class Limits {
        public static int maxAds = 0;
    }
}
