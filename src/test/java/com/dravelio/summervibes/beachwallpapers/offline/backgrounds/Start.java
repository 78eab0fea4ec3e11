/*
 * Launches the app as the home screen would. The first activity answering MAIN with LAUNCHER in
 * this package is built from an intent naming it explicitly. Its thumbnails are left to load, then
 * the test prints the title, the loaded thumbnails, the grid size and the column count.
 */
package com.dravelio.summervibes.beachwallpapers.offline.backgrounds;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host as a launcher would (README: mvn test -Dtest=Start): resolves the
 * manifest's MAIN/LAUNCHER activity, creates and shows it, lets the thumbnails load and prints
 * what the screen shows. The plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) throws IndexOutOfBoundsException when the manifest declares no launcher activity.
        ResolveInfo entry = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // The class found by name must be an Activity, or asSubclass throws ClassCastException.
        Class<? extends Activity> screen = Class.forName(entry.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, launcher.setClassName(entry.activityInfo.packageName, entry.activityInfo.name)).setup().get();
        int loaded = Screens.loadThumbnails(activity);
        GridView grid = activity.findViewById(R.id.recycler);
        // getCount counts adapter items, so it can exceed the loaded count, which covers only the
        // shown children.
        System.out.println("Started " + entry.activityInfo.name + ": \"" + activity.getTitle() + "\", " + loaded
                + " thumbnails loaded of " + grid.getCount() + ", in " + grid.getNumColumns() + " columns");
    }
}
