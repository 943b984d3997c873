/*
 * Supplies BaseListLoader with AdItem as the row class, plus a fetch that builds a new AdRequest
 * on each call. The fetch asks for ads by order, passing the loaders and the current page.
 */
package com.melleno.lorbeto.android.list.loader;

import android.content.Context;
import android.view.View;

import lorbeto.yamarket.api.AdRequest;
import lorbeto.yamarket.content.callback.Tagged;
import lorbeto.yamarket.content.model.AdItem;

/**
 * Loads AdItem rows via fetchAdsByOrder. NewAdLoader keeps this item class but changes the
 * request.
 */
public class AdListLoader extends BaseListLoader {

	public AdListLoader(Context context, View view, Tagged listener) {
		super(context, view, listener);
	}

	@Override
	protected Class getItemClass() {
		return AdItem.class;
	}

	@Override
	protected void fetch() {
		// A new request per fetch means no request state carries over between pages.
		AdRequest request = new AdRequest(context);
		// The cursor is passed through, and the trailing 0 is fixed for every call.
		request.fetchAdsByOrder(getLoaders(), page, 0);
	}
}
