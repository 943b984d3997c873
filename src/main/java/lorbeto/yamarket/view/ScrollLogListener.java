/*
 * On every scroll, logs the group of the entry near the middle of the visible rows, along with the
 * scroll counts.
 */
package lorbeto.yamarket.view;

import android.util.Log;
import android.widget.AbsListView;

class ScrollLogListener implements AbsListView.OnScrollListener {
    final ExpandableListDemo demo;

    ScrollLogListener(ExpandableListDemo demo) {
        this.demo = demo;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // The middle row is firstVisibleItem plus half the visible count, e.g. 4 + 6/2 = 7; the
        // cast needs the adapter to return NameEntry objects.
        Log.i("tyh","groupname=="+((NameEntry)view.getAdapter().getItem(firstVisibleItem
                +visibleItemCount/2)).groupName+"firstVisibleItem="+firstVisibleItem
                +",visibleItemCount="+visibleItemCount
                +",totalItemCount=="+totalItemCount);
    }
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }
}
