/*
 * Callback that receives the tapped photo's position in the index list.
 */
package com.dravelio.summervibes.beachwallpapers.offline.backgrounds;

/** Hears a tap on the photo at a position of the index. */
public interface OnPhotoClickListener {
    void onPhotoClick(int position);
}
