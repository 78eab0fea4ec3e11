/*
 * Robolectric tests of the photo viewer, opened through Screens at a chosen photo. The first test
 * drags its pager with Screens.drag and checks which page it settles on and the callbacks it
 * sends, at both ends too. The second toggles captions through their menu id and checks them on
 * the live pages and on a page swiped to. The third recreates the activity and checks that the
 * caption state comes back. The main looper is idled after jumps and clicks so that posted work
 * runs before the asserts.
 */
package com.dravelio.summervibes.beachwallpapers.offline.backgrounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Paging through the photos, and the captions on them. */
@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    @Test
    public void swipeMovesToNeighbourAndBackWithPageCallbacksAndNoPagePastEitherEnd() throws Exception {
        Photogallery_1585907962_bea709ccc1_Content viewer = Screens.openViewer(Screens.index(), 1).get();
        List<String> heard = new ArrayList<String>();
        // This replaces the pager's listener, so each callback is logged and then handed on to the
        // viewer, which keeps the viewer behaving as before.
        viewer.pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
                viewer.onPageScrollStateChanged(state);
            }

            public void onPageScrolled(int position, float offset) {
                // The "+" marks a nonzero offset, so "scrolled 1+" means the pages stood between
                // page 1 and page 2, which both of the first two drags pass through.
                heard.add("scrolled " + position + (offset > 0 ? "+" : ""));
                viewer.onPageScrolled(position, offset);
            }

            public void onPageSelected(int position) {
                heard.add("selected " + position);
                viewer.onPageSelected(position);
            }
        });
        int width = viewer.pager.getWidth();
        // A fifth of a width to the left from page 1 leaves the scroll near 1.2 pages, which a
        // slow release would round back to 1, so only the fling can reach page 2.
        Screens.drag(viewer.pager, width * 0.6f, width * 0.4f, 40); // a short fling to the left
        assertEquals(2, viewer.pager.getCurrentItem());
        assertTrue(heard.toString(), heard.contains("scrolled 1+") && heard.get(heard.size() - 1).equals("selected 2"));

        heard.clear();
        // From page 2, eight tenths of a width to the right leaves the scroll near 1.2 pages,
        // which rounds to 1.
        Screens.drag(viewer.pager, width * 0.1f, width * 0.9f, 2000); // a slow drag past half way
        assertEquals(1, viewer.pager.getCurrentItem());
        assertTrue(heard.toString(), heard.contains("scrolled 1+") && heard.get(heard.size() - 1).equals("selected 1"));

        // Two tenths of a width to the right from page 1 leaves about 0.8 pages, which rounds back
        // to 1.
        Screens.drag(viewer.pager, width * 0.4f, width * 0.6f, 2000); // a slow drag short of half way
        assertEquals(1, viewer.pager.getCurrentItem());

        int last = viewer.pagerAdapter.getCount() - 1;
        viewer.pager.setCurrentItem(last, false);
        shadowOf(Looper.getMainLooper()).idle();
        // A fling past the last page targets the page beyond it, and the pager clamps that back to
        // the last.
        Screens.drag(viewer.pager, width * 0.9f, width * 0.1f, 40);
        assertEquals(last, viewer.pager.getCurrentItem());
        viewer.pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        Screens.drag(viewer.pager, width * 0.1f, width * 0.9f, 40);
        assertEquals(0, viewer.pager.getCurrentItem());
        assertNull(viewer.pagerAdapter.fragmentReferences.get(last).get()); // only the pages near the current one live
    }

    @Test
    public void captionsStartHiddenAndTheirItemShowsThenHidesThemOnLivePagesAndPagesSwipedTo() throws Exception {
        Photogallery_1585907962_bea709ccc1_Content viewer = Screens.openViewer(Screens.index(), 1).get();
        assertEquals(View.GONE, Screens.page(viewer, 1).captions.getVisibility());
        // Robolectric's clickMenuItem hands the id straight to the activity, so the click below
        // works even though the id is not an item of the options menu.
        assertNull(shadowOf(viewer).getOptionsMenu().findItem(R.id.captions));

        assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
        // This runs the main looper's work due within a second, so the captions finish their
        // change before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Pages 0 to 2 are the current page and its neighbours, the only pages instantiated.
        for(int position = 0; position <= 2; position++) {
            assertEquals(View.VISIBLE, Screens.page(viewer, position).captions.getVisibility());
            assertEquals(1f, Screens.page(viewer, position).captions.getAlpha(), 0f);
        }
        // A fling left to page 2, which instantiates page 3 after the click.
        Screens.drag(viewer.pager, 200, 20, 40);
        assertEquals(View.VISIBLE, Screens.page(viewer, 3).captions.getVisibility());

        shadowOf(viewer).clickMenuItem(R.id.captions);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for(int position = 1; position <= 3; position++) {
            assertEquals(View.GONE, Screens.page(viewer, position).captions.getVisibility());
        }
    }

    @Test
    public void recreatedViewerKeepsSavedCaptionState() throws Exception {
        ActivityController<Photogallery_1585907962_bea709ccc1_Content> controller = Screens.openViewer(Screens.index(), 2);
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        Photogallery_1585907962_bea709ccc1_Content recreated = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, Screens.page(recreated, 2).captions.getVisibility());
        // Three is page 2 and its two neighbours, and the count holds because the FragmentActivity
        // stub drops the saved fragments.
        assertEquals(3, recreated.pager.getChildCount()); // its pages alone, no restored copies beside them

        shadowOf(recreated).clickMenuItem(R.id.captions);
        // Recreating after the captions are hidden checks that the saved state carries the hidden
        // case as well as the shown one.
        recreated = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, Screens.page(recreated, 2).captions.getVisibility());
    }
}
