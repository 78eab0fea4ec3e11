/*
 * Robolectric tests of setting a photo as wallpaper, each run through up to three Routes:
 * long-pressing a cell of the index grid, the viewer's options item, and long-pressing the
 * viewer's photo. With storage granted, the photo is expected to be copied and offered through a
 * chooser. Without it, the permission is requested with code 2 and the flow goes on only on a
 * grant, after a rationale dialog when one is due. With no app to take the chooser, the photo is
 * set directly and one toast is shown.
 */
package com.dravelio.summervibes.beachwallpapers.offline.backgrounds;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Setting a photo as wallpaper from the index and from the viewer. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** A way to choose "Set as wallpaper" for a photo; the screen it was chosen on. */
    interface Route {
        /**
         * Returns the activity that handles the choice; the test then reads that activity's
         * started intents, permission requests and dialogs.
         */
        Activity choose(int position) throws Exception;
    }

    private static final Route INDEX_LONG_PRESS = position -> {
        Photogallery_1585907962_bea709ccc1 index = Screens.index();
        // The cast works because the RecyclerView stub extends GridView. getChildAt counts the
        // cells on screen, so position matches the photo only while the grid is scrolled to its
        // top.
        Screens.longPressChoose(((GridView) index.findViewById(R.id.recycler)).getChildAt(position), index.getString(R.string.photo_context_menu_wallpaper));
        return index;
    };
    private static final Route VIEWER_MENU = position -> {
        Photogallery_1585907962_bea709ccc1_Content viewer = Screens.openViewer(Screens.index(), position).get();
        // Unlike captions, this id must be a real item of the options menu.
        assertNotNull(shadowOf(viewer).getOptionsMenu().findItem(R.id.set_as_wallpaper));
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        return viewer;
    };
    private static final Route VIEWER_LONG_PRESS = position -> {
        Photogallery_1585907962_bea709ccc1_Content viewer = Screens.openViewer(Screens.index(), position).get();
        Screens.longPressChoose(Screens.page(viewer, position).photo, viewer.getString(R.string.photo_context_menu_wallpaper));
        return viewer;
    };

    @Test
    public void withStorageHeldThePhotoIsCopiedToPicturesAndOfferedToSetAs() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Route[] routes = {INDEX_LONG_PRESS, VIEWER_MENU, VIEWER_LONG_PRESS};
        // Copies from earlier routes stay in the folder for the whole test, so each later copy is
        // expected under the next numbered name.
        String[] copies = {"wallpaper.jpg", "wallpaper1.jpg", "wallpaper2.jpg"};
        for(int i = 0; i < routes.length; i++) {
            // Photos 1, 2 and 3, one per route.
            Activity screen = routes[i].choose(i + 1);
            assertOffered(screen, i + 1, copies[i]);
        }
    }

    @Test
    public void withoutStorageItIsAskedForAndOnlyAGrantGoesOn() throws Exception {
        for(Route route : new Route[]{INDEX_LONG_PRESS, VIEWER_MENU}) {
            Activity screen = route.choose(2);
            assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
            assertArrayEquals(STORAGE, shadowOf(screen).getLastRequestedPermission().requestedPermissions);
            // Activity.requestPermissions starts the platform's permission activity; taking that
            // intent off here leaves the chooser as the next started activity.
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(screen).getNextStartedActivity().getAction());
            // A denial (-1, PERMISSION_DENIED) and an empty result, as when the request is
            // cancelled, must both start nothing.
            screen.onRequestPermissionsResult(2, STORAGE, new int[]{-1});
            screen.onRequestPermissionsResult(2, STORAGE, new int[0]);
            assertNull(shadowOf(screen).getNextStartedActivity());
            // The grant comes before the result with 0 (PERMISSION_GRANTED), so a screen that
            // checks the permission again finds it held.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
            screen.onRequestPermissionsResult(2, STORAGE, new int[]{0});
            // The index route runs first and leaves wallpaper.jpg behind, so the viewer's copy is
            // wallpaper1.jpg.
            assertOffered(screen, 2, route == INDEX_LONG_PRESS ? "wallpaper.jpg" : "wallpaper1.jpg");
            // Denied again so that the next route starts without storage.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
        }
    }

    @Test
    public void rationaleDialogAsksOnlyOnItsPositiveButton() throws Exception {
        // With a rationale due, the screens must explain in a dialog before they ask.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        for(Route route : new Route[]{INDEX_LONG_PRESS, VIEWER_MENU}) {
            Activity screen = route.choose(0);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(screen.getString(R.string.file_save_permission_request), shadowOf(dialog).getMessage().toString());
            assertNull(shadowOf(screen).getLastRequestedPermission());
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(screen).getLastRequestedPermission());
            // Pressing the negative button dismissed the dialog, so it is shown again before the
            // positive button is pressed.
            dialog.show();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
        }
    }

    @Test
    public void withNoAppForSetAsThePhotoBecomesTheWallpaperAndOneToastSaysSo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // Robolectric then throws ActivityNotFoundException for any intent that no activity
        // resolves, so the chooser cannot start and the screen must set the wallpaper itself.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        int[] photos = {3, 1};
        Route[] routes = {INDEX_LONG_PRESS, VIEWER_MENU};
        for(int i = 0; i < routes.length; i++) {
            Activity screen = routes[i].choose(photos[i]);
            WallpaperManager wallpaper = WallpaperManager.getInstance(screen);
            // Checks one pixel of the system wallpaper against the photo's colour as given by
            // Screens.
            assertEquals(Screens.photoColour(screen, photos[i]), shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(8, 8));
            // Cleared so that only the toasts caused by the broadcasts below are counted.
            ShadowToast.reset();
            // Two wallpaper-changed broadcasts are sent but only one toast is expected, so the
            // screen must answer the first alone.
            for(int broadcast = 0; broadcast < 2; broadcast++) {
                screen.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals(screen.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        }
    }

    /** The screen copied the photo to Pictures/Summer Wallpaper/copy, put it in MediaStore and offered that to set as. */
    private static void assertOffered(Activity screen, int position, String copy) throws Exception {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Summer Wallpaper/" + copy);
        assertArrayEquals(Screens.photoBytes(screen, position), Files.readAllBytes(file.toPath()));
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("image/*", setAs.getType());
        // Both grant flags must be set; the mask ignores any other flags.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
                setAs.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        Uri media = setAs.getData();
        assertTrue(media.toString(), media.toString().startsWith("content://media/external/images/media/"));
        // Takes the last insert whose URI is a prefix of the media URI, meaning its table, and
        // checks that its _data column holds the copy's path. get throws if no insert matches.
        assertEquals(file.getAbsolutePath(), shadowOf(screen.getContentResolver()).getInsertStatements().stream()
                .filter(insert -> media.toString().startsWith(insert.getUri().toString())).reduce((a, b) -> b).get().getContentValues().getAsString("_data"));
    }
}
