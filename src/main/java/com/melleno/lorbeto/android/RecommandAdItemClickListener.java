/*
 * Passes a click in the recommended-ad gallery to the clicked item. The item at that position
 * receives the same arguments and handles the click itself.
 */
package com.melleno.lorbeto.android;

import android.view.View;
import android.widget.AdapterView;

import lorbeto.yamarket.adapter.BaseItem;
import lorbeto.yamarket.view.ItemListAdapter;

class RecommandAdItemClickListener implements AdapterView.OnItemClickListener {
	final DrRecommandAdActivity activity;

	RecommandAdItemClickListener(DrRecommandAdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter must be an ItemListAdapter and its items BaseItem instances; if either has
		// another type, a ClassCastException is thrown here.
		ItemListAdapter adapter = (ItemListAdapter) activity.adGallery.getItemAdapter();
		((BaseItem) adapter.getItem(position)).onItemClick(parent, view, position, id);
	}

}
