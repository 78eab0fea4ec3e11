package android.support.v4.app;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for the support library's FragmentActivity, over the framework's Activity and fragments. */
public class FragmentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Pager adapters build their pages anew from the restored screen, so the framework is not
        // to restore the old pages beside them.
        if(savedInstanceState != null) {
            savedInstanceState.remove("android:fragments");
        }
        super.onCreate(savedInstanceState);
    }

    public FragmentManager getSupportFragmentManager() {
        // A new wrapper on each call, whereas the library returns the same manager every time.
        return new FragmentManager(getFragmentManager());
    }
}
