package com.dravelio.summervibes.beachwallpapers.offline.backgrounds;

/** Stand-in for the ad service the screens load ads from: it loads none and shows nothing. */
public final class AdManager {
    private AdManager() {
    }

    public static void load() {
    }

    public static void loadAds() {
        load();
    }
}
