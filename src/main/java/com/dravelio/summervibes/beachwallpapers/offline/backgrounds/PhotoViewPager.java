/*
 * Adds nothing to ViewPager; it has only the two-argument constructor, which is the one layout
 * inflation calls.
 */
package com.dravelio.summervibes.beachwallpapers.offline.backgrounds;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The viewer's pager, as its layout names it. */
public class PhotoViewPager extends ViewPager {
    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
