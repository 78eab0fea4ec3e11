package android.support.v4.app;

import android.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Stand-in for the support library's FragmentStatePagerAdapter: one fragment a page, added to the
 * pager (the container) while the pager holds that page and removed when it lets it go.
 */
public abstract class FragmentStatePagerAdapter {
    private final android.app.FragmentManager manager;
    private final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private FragmentTransaction transaction;

    public FragmentStatePagerAdapter(FragmentManager manager) {
        this.manager = manager.manager;
    }

    public abstract int getCount();

    public abstract Fragment getItem(int position);

    /** The page's fragment: the one held already, or a new one from getItem, added at the next finishUpdate. */
    public Object instantiateItem(ViewGroup container, int position) {
        while(fragments.size() <= position) {
            fragments.add(null);
        }
        Fragment fragment = fragments.get(position);
        if(fragment == null) {
            fragment = getItem(position);
            fragments.set(position, fragment);
            pending().add(container.getId(), fragment);
        }
        return fragment;
    }

    /** Lets the page's fragment go, removed at the next finishUpdate. */
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The fragment's state is dropped here, whereas the library saves it and hands it back
        // when the page is instantiated again.
        fragments.set(position, null);
        pending().remove((Fragment) object);
    }

    /** Carries out the adds and removes queued since the last call. */
    public void finishUpdate(ViewGroup container) {
        if(transaction != null) {
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    private FragmentTransaction pending() {
        if(transaction == null) {
            transaction = manager.beginTransaction();
        }
        return transaction;
    }
}
