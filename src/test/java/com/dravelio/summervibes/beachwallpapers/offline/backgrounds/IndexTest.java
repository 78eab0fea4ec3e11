/*
 * Robolectric tests of the index screen and the loader. They check that the launcher entry is the
 * index and fills its grid with every photo, and that a thumbnail tap starts the viewer on that
 * photo. They also check that CaptionPreferences serves cached photos at once and leaves rebound
 * views alone. Photos are compared by one sampled pixel through Screens.
 */
package com.dravelio.summervibes.beachwallpapers.offline.backgrounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The index from the launcher, and a tap that opens the viewer on that photo. */
@RunWith(RobolectricTestRunner.class)
public class IndexTest {

    @Test
    public void launcherOpensIndexWithEachPhotoAsThumbnailInColumnsThatFillTheWidth() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher entry must be the index class itself.
        assertEquals(Photogallery_1585907962_bea709ccc1.class.getName(), launch.getComponent().getClassName());
        Photogallery_1585907962_bea709ccc1 index = Robolectric.buildActivity(Photogallery_1585907962_bea709ccc1.class, launch).setup().get();
        int photos = app.getResources().getStringArray(R.array.Photogallery_1585907962_bea709ccc1_photo_index_files).length;
        // Every thumbnail has loaded once the count equals the number of entries in the photo
        // index array.
        assertEquals(photos, Screens.loadThumbnails(index));
        GridView grid = index.findViewById(R.id.recycler);
        assertEquals(photos, grid.getChildCount());
        int width = index.getResources().getDisplayMetrics().widthPixels;
        int size = Screens.thumbnail(grid, 0).getLayoutParams().width;
        assertTrue(grid.getNumColumns() >= 3);
        // Cells take the width split evenly by integer division: a 480 px screen with 4 columns
        // gives 120 px each.
        assertEquals(width / grid.getNumColumns(), size);
        for(int i = 0; i < photos; i++) {
            assertEquals(Screens.photoColour(app, i), Screens.colour(Screens.thumbnail(grid, i).getDrawable()));
        }
        // Passes with no action bar as well as with a hidden one.
        assertTrue(index.getActionBar() == null || !index.getActionBar().isShowing());
    }

    @Test
    public void tapOnThumbnailOpensViewerOnThatPhotoWithItsTitleAndCaption() throws Exception {
        Photogallery_1585907962_bea709ccc1 index = Screens.index();
        ((GridView) index.findViewById(R.id.recycler)).getChildAt(2).performClick();
        // getNextStartedActivity returns the intent the tap started without running it, so the
        // viewer is built from that intent below.
        Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(Photogallery_1585907962_bea709ccc1_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        Photogallery_1585907962_bea709ccc1_Content viewer = Robolectric.buildActivity(Photogallery_1585907962_bea709ccc1_Content.class, started).setup().get();
        assertEquals(2, viewer.pager.getCurrentItem());
        PhotoViewerFragment page = Screens.page(viewer, 2);
        // The page's photo may come from a background decode, so the test idles the main thread
        // until it is set.
        assertTrue(Screens.waitFor(() -> page.photo.getDrawable() != null));
        assertEquals(Screens.photoColour(viewer, 2), Screens.colour(page.photo.getDrawable()));
        assertEquals(viewer.getResources().getStringArray(R.array.Photogallery_1585907962_bea709ccc1_photo_titles)[2], ((TextView) page.captions.getChildAt(0)).getText().toString());
        assertEquals(viewer.getResources().getStringArray(R.array.Photogallery_1585907962_bea709ccc1_photo_captions)[2], ((TextView) page.captions.getChildAt(1)).getText().toString());
        int pageMargin = (int) (16 * viewer.getResources().getDisplayMetrics().density);
        // The pager scrolls by its width plus a 16 dp page margin per page: a 320 px pager at
        // density 1 puts page 2 at 2 × 336 = 672.
        assertEquals(2 * (viewer.pager.getWidth() + pageMargin), viewer.pager.getScrollX());

        Photogallery_1585907962_bea709ccc1_Content plain = Robolectric.buildActivity(Photogallery_1585907962_bea709ccc1_Content.class).setup().get();
        // With no index_position extra, the viewer opens on the first photo.
        assertEquals(0, plain.pager.getCurrentItem());
    }

    @Test
    public void loaderGivesCachedPhotoAtOnceAndLeavesViewWhoseTagMovedOn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        CaptionPreferences loader = CaptionPreferences.getInstance(app);
        String first = Screens.photoPath(app, 0);
        ImageView view = new ImageView(app);
        view.setTag(first);
        // The first request misses the cache, so it returns null and queues a decode.
        assertNull(loader.loadDrawable(first, new ImageLoadCallback(view, first)));
        view.setTag(Screens.photoPath(app, 1)); // rebound before the photo arrives
        ImageView kept = new ImageView(app);
        kept.setTag(first);
        // Must also return null: the cache is filled only when the main thread runs the posted
        // result, which waitFor does next.
        assertNull(loader.loadDrawable(first, new ImageLoadCallback(kept, first)));
        assertTrue(Screens.waitFor(() -> kept.getDrawable() != null));
        // The view whose tag moved on to photo 1 must still have no drawable.
        assertNull(view.getDrawable());
        // The decoded photo is now cached, so it comes back at once without a callback.
        BitmapDrawable cached = loader.loadDrawable(first, new ImageLoadCallback(view, first));
        assertNotNull(cached);
        assertEquals(Screens.photoColour(app, 0), Screens.colour(cached));
    }
}
