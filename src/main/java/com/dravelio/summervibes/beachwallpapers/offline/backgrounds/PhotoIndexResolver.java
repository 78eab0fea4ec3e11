/*
 * Reads the starting photo position from the launching intent; callers must handle -1, which means
 * the extra is absent.
 */
package com.dravelio.summervibes.beachwallpapers.offline.backgrounds;

import android.app.Activity;

/** Tells which photo a screen was opened on. */
public final class PhotoIndexResolver {
    private PhotoIndexResolver() {
    }

    /** The index_position extra of the activity's intent, or -1 without one. */
    public static int resolve(Activity activity) {
        return activity.getIntent().getIntExtra("index_position", -1);
    }
}
