/*
 * Version checks for the wallpaper routes. The chooser route needs API level 9 or later. The
 * platform picker is offered only below API level 5, where DeviceCapabilities reports no wallpaper
 * service.
 */
package com.dravelio.summervibes.beachwallpapers.offline.backgrounds;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/** Which wallpaper route the platform takes, so that both screens decide alike. */
public final class WallpaperCompat {
    private WallpaperCompat() {
    }

    /** Whether the platform takes the "set as" chooser on a MediaStore image, from Gingerbread on. */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * Whether, with no app for the chooser, the platform's own wallpaper picker is the way left:
     * so on a platform without a wallpaper service for the app to set the photo on itself.
     */
    public static boolean isDirectSetAvailable() {
        return !DeviceCapabilities.supportsWallpaper();
    }

    /** Opens the platform's wallpaper picker. */
    public static void openDirectSet(Activity activity) {
        // startActivity throws ActivityNotFoundException when no app handles ACTION_SET_WALLPAPER.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
