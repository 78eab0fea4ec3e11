/*
 * Test helpers that drive the screens as a user would and read back what they show. Background
 * decodes run on their own thread, but main-thread posts run only when waitFor idles the main
 * looper, so every check of a loaded photo goes through waitFor. Photos are compared by the colour
 * of pixel (8, 8), decoded straight from the asset and read from the shown drawable.
 */
package com.dravelio.summervibes.beachwallpapers.offline.backgrounds;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

/** What the tests do to the screens as a user would, and what they read back. */
final class Screens {
    private Screens() {
    }

    /** Lets the UI thread run until the condition holds, for 10 s at most; whether it holds. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms, each pass running queued main-thread work such as posted load results
        // before checking; after 10 s without success it returns false rather than failing.
        for(long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            if(condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** Waits until each thumbnail shown has its photo; the number that have it. */
    static int loadThumbnails(android.app.Activity index) throws InterruptedException {
        ViewGroup grid = index.findViewById(R.id.recycler);
        // An empty grid does not count as fully loaded.
        waitFor(() -> loaded(grid) == grid.getChildCount() && grid.getChildCount() > 0);
        // A timeout is not an error here; the caller compares the returned count.
        return loaded(grid);
    }

    private static int loaded(ViewGroup grid) {
        int loaded = 0;
        for(int i = 0; i < grid.getChildCount(); i++) {
            loaded += thumbnail(grid, i).getDrawable() != null ? 1 : 0;
        }
        return loaded;
    }

    static ImageView thumbnail(ViewGroup grid, int position) {
        // The position indexes the grid's child views, not its adapter.
        return grid.getChildAt(position).findViewById(R.id.thumbnail);
    }

    static Photogallery_1585907962_bea709ccc1 index() throws InterruptedException {
        Photogallery_1585907962_bea709ccc1 index = Robolectric.buildActivity(Photogallery_1585907962_bea709ccc1.class).setup().get();
        // Loading the thumbnails first leaves the grid's children in place for later taps and long
        // presses.
        loadThumbnails(index);
        return index;
    }

    /** A tap on thumbnail position of the index, and the viewer made from the intent it starts. */
    static ActivityController<Photogallery_1585907962_bea709ccc1_Content> openViewer(Photogallery_1585907962_bea709ccc1 index, int position) {
        ViewGroup grid = index.findViewById(R.id.recycler);
        grid.getChildAt(position).performClick();
        Intent started = shadowOf(index).getNextStartedActivity();
        // setup takes the viewer through create, start, resume and becoming visible.
        return Robolectric.buildActivity(Photogallery_1585907962_bea709ccc1_Content.class, started).setup();
    }

    static PhotoViewerFragment page(Photogallery_1585907962_bea709ccc1_Content viewer, int position) {
        return (PhotoViewerFragment) viewer.pagerAdapter.fragmentReferences.get(position).get();
    }

    /** A long press on the view, then the context menu's item of that title. */
    static void longPressChoose(View view, String title) {
        view.performLongClick();
        // The latest alert dialog is read as the context menu, and its items are matched by title.
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no context menu", menu);
        for(int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
            if(title.equals(String.valueOf(((MenuItem) menu.getListView().getAdapter().getItem(i)).getTitle()))) {
                shadowOf(menu).clickOnItem(i);
                // Idling lets main-thread work queued by the chosen item run before the caller
                // checks.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no menu item " + title);
    }

    /** A horizontal touch drag across the view, from fromX to toX over the given time. */
    static void drag(View view, float fromX, float toX, long millis) {
        long down = SystemClock.uptimeMillis();
        // The drag runs along the vertical middle of the view.
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for(int step = 1; step <= 5; step++) {
            // Five evenly spaced moves: from 0 to 100 over 500 ms gives x = 20, 40, 60, 80 and 100
            // at 100 ms steps, followed by the UP at 100.
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + millis * step / 5, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 5, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + millis, MotionEvent.ACTION_UP, toX, y, 0));
    }

    static String photoPath(Context context, int position) {
        // Photos sit in one asset folder under the gallery's name; the position indexes the photo
        // files array.
        return "Photogallery_1585907962_bea709ccc1/gallery_0/" + context.getResources().getStringArray(R.array.Photogallery_1585907962_bea709ccc1_photo_files)[position];
    }

    static byte[] photoBytes(Context context, int position) throws IOException {
        try(InputStream input = context.getAssets().open(photoPath(context, position))) {
            return input.readAllBytes();
        }
    }

    /** The colour that photo position decodes to, and that a drawable of it shows. */
    static int photoColour(Context context, int position) throws IOException {
        try(InputStream input = context.getAssets().open(photoPath(context, position))) {
            // The photo must be at least 9 pixels wide and high for this sample.
            return BitmapFactory.decodeStream(input).getPixel(8, 8);
        }
    }

    static int colour(Drawable drawable) {
        // Only a BitmapDrawable can be sampled; any other drawable type throws ClassCastException.
        return ((BitmapDrawable) drawable).getBitmap().getPixel(8, 8);
    }
}
