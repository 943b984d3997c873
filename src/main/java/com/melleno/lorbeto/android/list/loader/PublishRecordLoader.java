/*
 * Paged loader of PublishRecord rows. fetch reads sloganId from params on every call and passes it
 * with the loaders and the current page to loadPublishList.
 */
package com.melleno.lorbeto.android.list.loader;

import android.content.Context;
import android.view.View;

import org.json.JSONException;

import lorbeto.yamarket.api.SloganRequest;
import lorbeto.yamarket.content.callback.Tagged;
import lorbeto.yamarket.content.model.PublishRecord;

/**
 * Loads PublishRecord rows for the slogan whose id is taken from params.
 */
public class PublishRecordLoader extends BaseListLoader {

	public PublishRecordLoader(Context context, View view, Tagged listener) {
		super(context, view, listener);
	}

	@Override
	protected Class getItemClass() {
		return PublishRecord.class;
	}

	@Override
	protected void fetch() {
		// A new request per fetch, so nothing carries between pages.
		SloganRequest request = new SloganRequest(context);
		// A missing sloganId is logged and 0 is sent. A null params throws.
		int sloganId = 0;
        try {
            sloganId = params.getInt("sloganId");
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }
		// Here the id comes before the cursor, unlike every other loader's request.
		request.loadPublishList(getLoaders(), sloganId, page);
	}
}
