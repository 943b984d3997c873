/*
 * Collapse callback for the demo's expandable list; it keeps the demo reference but takes no
 * action when a group collapses.
 */
package lorbeto.yamarket.view;

import android.widget.ExpandableListView;

//注册一个当一个列表组被折叠的时候的回调
class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    final ExpandableListDemo demo;

    GroupCollapseListener(ExpandableListDemo demo) {
        this.demo = demo;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
    }
}
