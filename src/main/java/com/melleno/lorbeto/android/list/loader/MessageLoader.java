/*
 * Paged loader of PrivateMail rows. fetch reads fId from params on every call and passes it with
 * the loaders and the current page, so a changed fId takes effect on the next page.
 */
package com.melleno.lorbeto.android.list.loader;

import android.content.Context;
import android.view.View;

import org.json.JSONException;

import lorbeto.yamarket.api.SocialRequest;
import lorbeto.yamarket.content.callback.Tagged;
import lorbeto.yamarket.content.model.PrivateMail;

/**
 * Loads PrivateMail rows via fetchMessages for the fId found in params.
 */
public class MessageLoader extends BaseListLoader {

    public MessageLoader(Context context, View view, Tagged listener) {
        super(context, view, listener);
    }

    @Override
    protected Class getItemClass() {
        return PrivateMail.class;
    }

    @Override
    protected void fetch() {
        // A new request per fetch, so nothing carries between pages.
        SocialRequest request = new SocialRequest(context);
        // A missing fId is logged and 0 is sent. A null params throws, which is not caught.
        int fId = 0;
        try {
            fId = params.getInt("fId");
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }
        request.fetchMessages(getLoaders(), page, fId);
    }
}
