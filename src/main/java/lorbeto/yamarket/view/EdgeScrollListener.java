/*
 * Tracks scrolling of a YAListView, setting its reachedTop and reachedBottom flags when the first
 * or last row is fully shown, and asks it to load more once scrolling rests on the last row.
 */
package lorbeto.yamarket.view;

import android.graphics.Rect;
import android.view.View;
import android.widget.AbsListView;

class EdgeScrollListener implements AbsListView.OnScrollListener {
    int lastIndex;
    final YAListView list;

    EdgeScrollListener(YAListView list) {
        this.list = list;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Index of the last visible row, read later by onScrollStateChanged; e.g. first 10 with 5
        // visible gives 14.
        lastIndex = (firstVisibleItem + visibleItemCount) - 1;

        if (view.getChildCount() > 0) {
            Rect r1 = new Rect();
            view.getChildAt(0).getLocalVisibleRect(r1);
            Rect r2 = new Rect();
            View v = view.getChildAt(view.getChildCount() - 1);
            v.getLocalVisibleRect(r2);
            // The top counts as reached only when row 0's visible part begins at its own top edge,
            // so a partly scrolled-off first row does not count.
            list.reachedTop = ((view.getFirstVisiblePosition() == 0) && (r1.top == 0));
            list.reachedBottom = ((view.getLastVisiblePosition() == (view.getAdapter().getCount() - 1)) && (r2.bottom == v.getHeight()));
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int newState) {
        int s = (list.getAdapter().getCount() - 1);

        // Loading starts only once scrolling stops on the last row.
        if ((newState == SCROLL_STATE_IDLE) && (lastIndex == s)) {
            list.onScrolledToEnd();
            list.loadMore();
        }
    }
}
