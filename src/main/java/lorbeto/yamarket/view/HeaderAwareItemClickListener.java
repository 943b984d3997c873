/*
 * Forwards each row click to the BaseItem behind that row, so each item handles its own click.
 */
package lorbeto.yamarket.view;

import android.view.View;
import android.widget.AdapterView;

import lorbeto.yamarket.adapter.BaseItem;

class HeaderAwareItemClickListener implements AdapterView.OnItemClickListener {
    final YAListView list;

    HeaderAwareItemClickListener(YAListView list) {
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // Clicked positions count header views, but the item adapter does not; e.g. with one
        // header, a tap at position 3 reaches item 2.
        position -= list.getHeaderViewsCount();

        ((BaseItem) list.getItemAdapter()
                .getItem(position)).onItemClick(parent, v, position, id);
    }
}
