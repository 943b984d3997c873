/*
 * Reuses AdListLoader's AdItem row class and replaces only fetch, which builds a new AdRequest per
 * call and passes just the loaders and the current page.
 */
package com.melleno.lorbeto.android.list.loader;

import android.content.Context;
import android.view.View;

import lorbeto.yamarket.api.AdRequest;
import lorbeto.yamarket.content.callback.Tagged;

/**
 * Same item class as AdListLoader, but it fetches with fetchAds and no trailing argument.
 */
public class NewAdLoader extends AdListLoader {

	public NewAdLoader(Context context, View view, Tagged listener) {
		super(context, view, listener);
	}

	@Override
	protected void fetch() {
		AdRequest request = new AdRequest(context);
		request.fetchAds(getLoaders(), page);
	}
}
