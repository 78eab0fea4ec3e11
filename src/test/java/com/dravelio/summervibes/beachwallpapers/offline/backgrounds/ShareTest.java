/*
 * Robolectric tests of sharing. A long press in the index, and both the action bar item and a long
 * press in the viewer, must start a chooser around a SEND intent. Its stream URI must read back
 * the asset's exact bytes. The index shares through the asset provider and the viewer through the
 * files provider with a read grant; an unbound menu item and a missing asset are checked as well.
 */
package com.dravelio.summervibes.beachwallpapers.offline.backgrounds;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/** Sharing a photo from the index and from the viewer, through the app's providers. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * The app's package; both provider authorities start with it.
     */
    private static final String PKG = "com.dravelio.summervibes.beachwallpapers.offline.backgrounds";

    @Test
    public void indexSharesThePhotoLongPressedThroughTheAssetProvider() throws Exception {
        Photogallery_1585907962_bea709ccc1 index = Screens.index();
        GridView grid = index.findViewById(R.id.recycler);
        // Two positions show that the shared URI follows the pressed thumbnail.
        for(int position : new int[]{1, 3}) {
            Screens.longPressChoose(grid.getChildAt(position), index.getString(R.string.photo_context_menu_share));
            Intent send = sent(index);
            assertEquals("image/jpeg", send.getType());
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // The asset path follows the provider's authority unchanged.
            assertEquals(Uri.parse("content://" + PKG + ".provider.FileAssetProvider/" + Screens.photoPath(index, position)), stream);
            assertArrayEquals(Screens.photoBytes(index, position), read(index, stream));
        }
    }

    @Test
    public void unboundThumbnailsMenuItemGoesToTheScreenAndAMissingAssetIsAMissingFile() throws Exception {
        Photogallery_1585907962_bea709ccc1 index = Screens.index();
        // A context item with id NO_POSITION in group 3 must not be consumed:
        // onContextItemSelected returns false and no activity starts.
        RoboMenuItem unbound = new RoboMenuItem(android.support.v7.widget.RecyclerView.NO_POSITION);
        unbound.setGroupId(3);
        assertFalse(index.onContextItemSelected(unbound));
        assertNull(shadowOf(index).getNextStartedActivity());
        Uri missing = Uri.parse("content://" + PKG + ".provider.FileAssetProvider/Photogallery_1585907962_bea709ccc1/gallery_0/none.jpg");
        // The resolver reaches FileAssetProvider, whose failure for the absent asset surfaces as
        // FileNotFoundException.
        assertThrows(FileNotFoundException.class, () -> index.getContentResolver().openInputStream(missing));
    }

    @Test
    public void viewerSharesItsPhotoFromTheActionBarAndTheLongPressWithAReadGrant() throws Exception {
        Photogallery_1585907962_bea709ccc1_Content viewer = Screens.openViewer(Screens.index(), 2).get();
        assertNotNull(shadowOf(viewer).getOptionsMenu().findItem(R.id.share));
        // clickMenuItem reports whether the activity handled the share item.
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
        Screens.longPressChoose(Screens.page(viewer, 2).photo, viewer.getString(R.string.photo_context_menu_share));
        // The action bar share and the long-press share each queued a chooser; they are taken here
        // in the order they started.
        for(int share = 0; share < 2; share++) {
            Intent send = sent(viewer);
            assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // The stream comes from the files provider, not the asset provider, yet its content
            // must match the asset.
            assertEquals(PKG + ".provider", stream.getAuthority());
            assertArrayEquals(Screens.photoBytes(viewer, 2), read(viewer, stream));
        }
    }

    /** The SEND intent inside the chooser that the screen started. */
    private static Intent sent(Activity screen) {
        // Each call consumes one started intent, so repeated calls walk the started activities in
        // order.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    private static byte[] read(Activity screen, Uri uri) throws IOException {
        // Reading through the content resolver goes through the provider as another app would.
        try(InputStream input = screen.getContentResolver().openInputStream(uri)) {
            return input.readAllBytes();
        }
    }
}
