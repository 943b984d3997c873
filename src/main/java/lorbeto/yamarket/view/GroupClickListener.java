/*
 * Group click handler for the demo's expandable list; it consumes every group click, so tapping a
 * header never expands or collapses that group.
 */
package lorbeto.yamarket.view;

import android.view.View;
import android.widget.ExpandableListView;

//通过ExpandableListView的setOnGroupClickListener方法，设置分组被点击的时候的响应事件
//return true表示消耗了该事件，系统将不再处理事件。return false，事件将会传递，系统最终会处理该事件
class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final ExpandableListDemo demo;

    GroupClickListener(ExpandableListDemo demo) {
        this.demo = demo;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }
}
