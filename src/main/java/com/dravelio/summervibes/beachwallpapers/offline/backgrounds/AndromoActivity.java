/*
 * Base activity for the app's screens. onCreate applies the theme the manifest gives the screen,
 * lets the subclass set its content, then hides the action bar when the subclass turns the toolbar
 * off. Subclasses supply the abstract hooks. The nested readers look up boolean shared preferences
 * that are false when unset.
 */
package com.dravelio.summervibes.beachwallpapers.offline.backgrounds;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's screens. It applies the screen's theme, sets its content and hides the action
 * bar of a screen that has no toolbar.
 */
public abstract class AndromoActivity extends FragmentActivity {

    /** Reads an on/off setting: the boolean preference of that name, off while unset. */
    public static class SettingsHelper {
        public boolean isEnabled(Context context, String key) {
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
        }
    }

    /** The same setting reader, under the name the viewer uses. */
    public static class FeatureFlags extends SettingsHelper {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the window and the content set below are built
        // with it.
        setTheme(getThemeResId());
        super.onCreate(savedInstanceState);
        setContentLayout();
        // getActionBar is null under a theme with no action bar, so the hide is then skipped.
        if(!isToolbarEnabled() && getActionBar() != null) {
            getActionBar().hide();
        }
    }

    /** The theme that the manifest gives this screen (public, as the platform declares it). */
    public int getThemeResId() {
        try {
            // getThemeResource falls back to the application theme when the activity declares none
            // of its own.
            return getPackageManager().getActivityInfo(getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            return getApplicationInfo().theme;
        }
    }

    protected void setActivityTitle(int titleResId) {
        setTitle(titleResId);
    }

    /** Where a screen loads its ads. */
    public void loadAds() {
    }

    protected abstract boolean isToolbarEnabled();

    public abstract String[] getActivityClasses();

    protected abstract String getScreenName();

    protected abstract String getActivityTitle();

    protected abstract boolean isSettingEnabled();

    protected abstract void setContentLayout();
}
