/*
 * Gives every grid cell equal offsets on all four sides, so neighbouring cells sit a full spacing
 * apart and the grid's outer edge gets half of it.
 */
package com.dravelio.summervibes.beachwallpapers.offline.backgrounds;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** Keeps the given spacing, in dp, between the grid's cells: half of it on each side of a cell. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public GridSpacingDecoration(Context context, float spacingDp) {
        float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp, context.getResources().getDisplayMetrics());
        // Example: 3 dp at density 1.5 is 4.5 px, halved to 2.25 and rounded to 2 px a side,
        // giving a 4 px gap.
        this.halfSpacing = Math.round(spacing / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
