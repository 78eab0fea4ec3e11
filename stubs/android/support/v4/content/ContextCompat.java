package android.support.v4.content;

import android.content.Context;

/**
 * Stand-in for the support library's ContextCompat: the member the app calls, handed on to the
 * framework.
 */
public class ContextCompat {
    /** PackageManager.PERMISSION_GRANTED (0) when the app holds the permission, else PERMISSION_DENIED. */
    public static int checkSelfPermission(Context context, String permission) {
        // This needs API 23's Context.checkSelfPermission, whereas the library also serves older
        // APIs.
        return context.checkSelfPermission(permission);
    }
}
