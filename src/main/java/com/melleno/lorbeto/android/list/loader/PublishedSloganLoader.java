/*
 * Paged loader of a user's published slogans. It inherits from PostLoader but returns
 * PublishedPost as the row class, and fetch reads userId from params on every call before passing
 * it with the loaders and the current page.
 */
package com.melleno.lorbeto.android.list.loader;

import android.content.Context;
import android.view.View;

import org.json.JSONException;

import lorbeto.yamarket.api.SloganRequest;
import lorbeto.yamarket.content.callback.Tagged;
import lorbeto.yamarket.content.model.PublishedPost;

/**
 * Loads PublishedPost rows via loadPublishedSlogans for the userId in params, overriding PostLoader's
 * Post class.
 */
public class PublishedSloganLoader extends PostLoader {

    public PublishedSloganLoader(Context context, View view, Tagged listener) {
        super(context, view, listener);
    }

    @Override
    protected Class getItemClass() {
        return PublishedPost.class;
    }

    @Override
    protected void fetch() {
        // A new request per fetch, so nothing carries between pages.
        SloganRequest request = new SloganRequest(context);

        // A missing userId is logged and 0 is sent. A null params throws before the catch.
        int userId = 0;
        try {
            userId = params.getInt("userId");
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }
        request.loadPublishedSlogans(getLoaders(), page, userId);
    }
}
