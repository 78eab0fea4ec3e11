/*
 * Carries the view, and the path it was requested for, from CaptionPreferences.loadDrawable to the
 * main-thread post that finishes the load.
 */
package com.dravelio.summervibes.beachwallpapers.offline.backgrounds;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Hands a photo decoded off the UI thread to the view that asked for it, unless the view's tag
 * no longer names that photo's path (it was rebound meanwhile).
 */
public class ImageLoadCallback {
    private final ImageView view;
    private final String assetPath;

    public ImageLoadCallback(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
    }

    public void onImageLoaded(BitmapDrawable drawable) {
        // A null tag or a null drawable leaves the view unchanged.
        if(drawable != null && assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
        }
    }
}
