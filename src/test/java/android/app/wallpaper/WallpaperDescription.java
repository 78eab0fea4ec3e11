/*
 * Supplies the platform wallpaper description type on the test classpath; its crop hints are
 * always a new, empty SparseArray.
 */
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

/**
 * Test-scope stand-in for the platform class of this name, which android-all 15 lacks and
 * Robolectric's WallpaperManager shadow names: a wallpaper with no crop hints.
 */
public final class WallpaperDescription {
    public SparseArray<Rect> getCropHints() {
        return new SparseArray<Rect>();
    }
}
