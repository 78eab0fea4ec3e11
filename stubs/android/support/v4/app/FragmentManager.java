package android.support.v4.app;

/** Stand-in for the support library's FragmentManager: hands on to the activity's framework one. */
public class FragmentManager {
    final android.app.FragmentManager manager;

    FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }
}
