package com.melleno.lorbeto.android.list.loader;

import android.content.Context;
import android.view.View;

import lorbeto.yamarket.api.AdRequest;
import lorbeto.yamarket.content.callback.Tagged;
import lorbeto.yamarket.content.model.AdItem;

/**
 * Loads the hot ads list as AdItem rows, passing the cursor from the last response to fetchHotAds
 * along with this loader's callbacks.
 */
public class HotAdLoader extends BaseListLoader {

	public HotAdLoader(Context context, View view, Tagged listener) {
		super(context, view, listener);
	}

    @Override
    protected Class getItemClass() {
        return AdItem.class;
    }

    @Override
	protected void fetch() {
		AdRequest request = new AdRequest(context);
		request.fetchHotAds(getLoaders(), page);
	}
}
