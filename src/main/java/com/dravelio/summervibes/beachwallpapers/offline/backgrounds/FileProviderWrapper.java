/*
 * Forwards to the support FileProvider, which throws IllegalArgumentException when the file lies
 * outside the paths configured for that authority.
 */
package com.dravelio.summervibes.beachwallpapers.offline.backgrounds;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/** Gives a file of the app's files dir a content URI that the files provider at authority serves. */
public final class FileProviderWrapper {
    private FileProviderWrapper() {
    }

    public static Uri getUriForFile(Context context, String authority, File file) {
        return FileProvider.getUriForFile(context, authority, file);
    }
}
