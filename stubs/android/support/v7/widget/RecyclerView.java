package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.ArrayList;

/**
 * Stand-in for the support library's RecyclerView, over the framework's GridView: its layout
 * manager sets the number of columns, and a bridge hands the adapter's view holders to the grid,
 * bound to their positions and spaced by the item decorations.
 */
public class RecyclerView extends GridView {
    public static final int NO_POSITION = -1;
    private final ArrayList<ItemDecoration> decorations = new ArrayList<ItemDecoration>();

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract static class Adapter {
        public abstract int getItemCount();

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The position the holder is bound to, or NO_POSITION before it is bound. */
        public final int getAdapterPosition() {
            return position;
        }
    }

    /** Lays the items out in spanCount columns. */
    public abstract static class LayoutManager {
        final int spanCount;

        LayoutManager(int spanCount) {
            this.spanCount = spanCount;
        }
    }

    public abstract static class ItemDecoration {
        /** Sets, in pixels, the space to keep on each side of the item's view. */
        public abstract void getItemOffsets(Rect outRect, View view, RecyclerView parent);
    }

    /** The grid's cells keep their size whatever the adapter holds, which is all this sets. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        setNumColumns(layoutManager.spanCount);
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
    }

    public void setAdapter(final Adapter adapter) {
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return adapter.getItemCount();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The viewType is always 0 here, whereas the library passes the adapter's
                // getItemViewType.
                ViewHolder holder = convertView != null ? (ViewHolder) convertView.getTag() : adapter.onCreateViewHolder(parent, 0);
                holder.itemView.setTag(holder);
                Rect offsets = new Rect();
                for(ItemDecoration decoration : decorations) {
                    // All decorations write into one Rect, so a later one can overwrite an earlier
                    // one; the library clears the Rect for each decoration and adds up their
                    // offsets.
                    decoration.getItemOffsets(offsets, holder.itemView, RecyclerView.this);
                }
                // The offsets become the item view's padding and replace its own, whereas the
                // library keeps them as insets outside the view.
                holder.itemView.setPadding(offsets.left, offsets.top, offsets.right, offsets.bottom);
                holder.position = position;
                adapter.onBindViewHolder(holder, position);
                return holder.itemView;
            }
        });
    }
}
