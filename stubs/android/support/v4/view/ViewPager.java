package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's ViewPager: a small paging view. Its pages lie side by side,
 * a page margin apart; a drag moves them with the finger, and on release they settle on the page
 * the drag or a fling went to, the current page or a neighbour. The current page and its
 * neighbours are instantiated, no others.
 */
public class ViewPager extends ViewGroup {

    /** Hears the pager: the state as a drag starts (1) and settles (0), the offset while the pages move, and each new page. */
    public interface OnPageChangeListener {
        void onPageScrollStateChanged(int state);

        void onPageScrolled(int position, float positionOffset);

        void onPageSelected(int position);
    }

    /** A slot for the owner, which it may set or clear; the pager keeps nothing in it. */
    public Object d;
    private FragmentStatePagerAdapter adapter;
    private OnPageChangeListener listener;
    private final SparseArray<Object> items = new SparseArray<Object>();
    private int current;
    private int pageMargin;
    private final int touchSlop;
    private final int minimumFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downX;
    private float lastX;
    private boolean dragging;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setPageMargin(int pageMargin) {
        this.pageMargin = pageMargin;
        requestLayout();
    }

    public void setAdapter(FragmentStatePagerAdapter adapter) {
        this.adapter = adapter;
        populate();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return current;
    }

    /** Moves to page item, within the adapter's pages. The pager has no animation, so smooth or not it moves at once. */
    public void setCurrentItem(int item, boolean smooth) {
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        // The jump makes no onPageScrolled call, unlike the library, which reports the new offset
        // even on a jump.
        scrollTo(item * stride(), 0);
        if(item != current) {
            current = item;
            populate();
            if(listener != null) {
                listener.onPageSelected(item);
            }
        }
    }

    private int stride() {
        return getWidth() + pageMargin;
    }

    private void populate() {
        for(int position = 0; position < adapter.getCount(); position++) {
            Object item = items.get(position);
            if(Math.abs(position - current) <= 1) {
                if(item == null) {
                    items.put(position, adapter.instantiateItem(this, position));
                }
            } else if(item != null) {
                adapter.destroyItem(this, position, item);
                items.remove(position);
            }
        }
        adapter.finishUpdate(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for(int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for(int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            for(int j = 0; j < items.size(); j++) {
                if(adapter.isViewFromObject(child, items.valueAt(j))) {
                    int childLeft = items.keyAt(j) * stride();
                    child.layout(childLeft, 0, childLeft + child.getMeasuredWidth(), child.getMeasuredHeight());
                }
            }
        }
        if(!dragging) {
            scrollTo(current * stride(), 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return track(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        return true;
    }

    /** Follows a touch, whether a page's view or the pager itself has it; true while the pager drags. */
    private boolean track(MotionEvent event) {
        if(event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if(velocityTracker != null) {
                velocityTracker.recycle();
            }
            velocityTracker = VelocityTracker.obtain();
            downX = lastX = event.getX();
            dragging = false;
        }
        if(velocityTracker == null) {
            return false;
        }
        velocityTracker.addMovement(event);
        boolean wasDragging = dragging;
        switch(event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if(!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if(listener != null) {
                        // Only dragging (1) and, after settle, idle (0) are reported, never
                        // settling (2), which the library sends while the pages animate to rest.
                        listener.onPageScrollStateChanged(1);
                    }
                }
                if(dragging) {
                    // Only as far as the neighbours, which are the pages instantiated.
                    int min = Math.max(0, current - 1) * stride();
                    int max = Math.min(adapter.getCount() - 1, current + 1) * stride();
                    scrollTo(Math.max(min, Math.min(max, getScrollX() + (int) (lastX - event.getX()))), 0);
                    if(listener != null) {
                        // Offsets are reported only while the finger drags, whereas the library
                        // goes on reporting them as the pages settle.
                        listener.onPageScrolled(getScrollX() / stride(), getScrollX() % stride() / (float) stride());
                    }
                }
                lastX = event.getX();
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if(dragging) {
                    settle();
                }
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                return wasDragging;
            default:
                return dragging;
        }
    }

    /** A fling goes to the neighbour it points at; a slow release to the page that shows most. */
    private void settle() {
        velocityTracker.computeCurrentVelocity(1000);
        float velocity = velocityTracker.getXVelocity();
        int target;
        // Speed alone makes a fling here, whereas the library also needs the drag to have covered
        // a minimum fling distance.
        if(Math.abs(velocity) > minimumFlingVelocity) {
            target = velocity < 0 ? current + 1 : current - 1;
        } else {
            target = Math.round(getScrollX() / (float) stride());
        }
        setCurrentItem(target, true);
        if(listener != null) {
            listener.onPageScrollStateChanged(0);
        }
    }
}
