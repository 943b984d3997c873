/*
 * Item click listener tied to the demo; it holds the demo reference and ignores every click.
 */
package lorbeto.yamarket.view;

import android.view.View;
import android.widget.AdapterView;

//-------------------------扩展ExpandableListView(3):响应事件-------------------------
class ItemClickListener implements AdapterView.OnItemClickListener {
    final ExpandableListDemo demo;

    ItemClickListener(ExpandableListDemo demo) {
        this.demo = demo;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
    }
}
