/*
 * Adds a timed step to DyGallery. A Runnable posted on the view selects the next item and reposts
 * itself every interval milliseconds. setAutoMoveInterval and onAttachedToWindow start the loop,
 * while onDetachedFromWindow stops it. pageCount limits how many items the loop cycles through,
 * and the item adapter is kept so that callers can read it back.
 */
package lorbeto.yamarket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;

/**
 * Banner gallery that moves on by itself: every interval it selects the next of the first
 * pageCount items, and after the last one it goes back to the first.
 */
public class DrGalleryAutoMove extends DyGallery {
    /**
     * The default MAX_VALUE means no limit: the cycle length is then simply the adapter's item
     * count.
     */
    private int pageCount = Integer.MAX_VALUE;
    private int interval;
    private ItemListAdapter itemAdapter;

    private final Runnable mover = new Runnable() {
        @Override
        public void run() {
            // For example, with 5 items and pageCount 3, selection 2 moves to (2 + 1) % 3 = 0,
            // back to the first page.
            int count = Math.min(getCount(), pageCount);
            if (count > 0) {
                setSelection((getSelectedItemPosition() + 1) % count, true);
            }
            // The loop reposts even while there are no items, so it picks them up once the adapter
            // fills; interval is positive here because a zero interval never starts it.
            postDelayed(this, interval);
        }
    };

    public DrGalleryAutoMove(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMoveDuration(int ms) {
        setAnimationDuration(ms);
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setAutoMoveInterval(int ms) {
        this.interval = ms;
        // Removing any pending run first keeps repeated calls from stacking two loops; an interval
        // of 0 or less just stops it.
        removeCallbacks(mover);
        if (ms > 0) {
            postDelayed(mover, ms);
        }
    }

    public void setItemAdapter(ItemListAdapter adapter) {
        this.itemAdapter = adapter;
        // Stored before setAdapter, so getItemAdapter returns the same adapter the gallery shows.
        setAdapter(adapter);
    }

    public ItemListAdapter getItemAdapter() {
        return itemAdapter;
    }

    public void setOnAdSelectedListener(AdapterView.OnItemSelectedListener listener) {
        setOnItemSelectedListener(listener);
    }

    public void setOnAdClickListener(AdapterView.OnItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(mover);
        // The loop restarts after a reattach, because onDetachedFromWindow removed it.
        if (interval > 0) {
            postDelayed(mover, interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending runs are removed before the view detaches, so the loop does not keep posting to
        // a view that has left the window.
        removeCallbacks(mover);
        super.onDetachedFromWindow();
    }
}
