/*
 * Paged loader of a slogan's comments: getItemClass gives Comment, and fetch reads sloganId from
 * params on every call. Changing params before the next page therefore changes which slogan is
 * loaded.
 */
package com.melleno.lorbeto.android.list.loader;

import android.content.Context;
import android.view.View;

import org.json.JSONException;

import lorbeto.yamarket.api.SloganRequest;
import lorbeto.yamarket.content.callback.Tagged;
import lorbeto.yamarket.content.model.Comment;

/**
 * Loads Comment rows for the slogan whose id is taken from params.
 */
public class CommentLoader extends BaseListLoader {

	public CommentLoader(Context context, View view, Tagged listener) {
		super(context, view, listener);
	}

	@Override
	protected Class getItemClass() {
		return Comment.class;
	}

	@Override
	protected void fetch() {
		// A new request is built per fetch, so nothing carries over between pages.
		SloganRequest request = new SloganRequest(context);

		// A missing or non-integer sloganId is only logged and 0 is sent instead. A null params
		// throws before the catch.
		int sloganId = 0;
		try {
			sloganId = params.getInt("sloganId");
		} catch (JSONException ignored) {
			ignored.printStackTrace();
		}
		request.loadSloganComments(getLoaders(), page, sloganId);
	}
}
