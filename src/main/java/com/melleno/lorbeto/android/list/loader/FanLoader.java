/*
 * Paged loader of UserProfile rows from fetchFans. fetch reads userId from params on every call
 * and passes it with the loaders and the current page, so a changed userId takes effect on the
 * next page.
 */
package com.melleno.lorbeto.android.list.loader;

import android.content.Context;
import android.view.View;

import org.json.JSONException;

import lorbeto.yamarket.api.SocialRequest;
import lorbeto.yamarket.content.callback.Tagged;
import lorbeto.yamarket.content.model.UserProfile;

/**
 * Loads UserProfile rows via fetchFans for the userId found in params.
 */
public class FanLoader extends BaseListLoader {

    public FanLoader(Context context, View view, Tagged listener) {
        super(context, view, listener);
    }

    @Override
    protected Class getItemClass() {
        return UserProfile.class;
    }

    @Override
    protected void fetch() {
        // A new request per fetch, so no state carries between pages.
        SocialRequest request = new SocialRequest(context);
        // A missing userId is logged and 0 is sent. A null params throws a NullPointerException,
        // which is not caught.
        int userId = 0;
        try {
            userId = params.getInt("userId");
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }
        request.fetchFans(getLoaders(), page, userId);
    }
}
