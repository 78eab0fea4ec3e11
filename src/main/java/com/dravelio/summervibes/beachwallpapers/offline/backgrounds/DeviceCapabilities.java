/*
 * Answers wallpaper questions from Build.VERSION.SDK_INT alone, so results never change while the
 * app runs; isRestricted is true only below API level 5.
 */
package com.dravelio.summervibes.beachwallpapers.offline.backgrounds;

import android.os.Build;

/** What the platform lets the app do, decided from the platform alone. */
public final class DeviceCapabilities {
    private DeviceCapabilities() {
    }

    /** Whether the platform has a wallpaper service for an app to set a photo on: WallpaperManager, from Eclair on. */
    public static boolean supportsWallpaper() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
    }

    /** Whether setting a wallpaper is out of the app's reach: the opposite of supportsWallpaper. */
    public static boolean isRestricted() {
        return !supportsWallpaper();
    }
}
