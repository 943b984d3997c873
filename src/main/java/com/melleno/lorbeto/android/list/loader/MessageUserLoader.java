/*
 * Paged loader of MessageSummary rows. fetch builds a new SocialRequest on every call and sends
 * only the loaders and the current page, so no filter from params can apply.
 */
package com.melleno.lorbeto.android.list.loader;

import android.content.Context;
import android.view.View;

import lorbeto.yamarket.api.SocialRequest;
import lorbeto.yamarket.content.callback.Tagged;
import lorbeto.yamarket.content.model.MessageSummary;

/**
 * Loads MessageSummary rows via fetchMessageUsers. Only the cursor is sent, so params is never
 * read and may be null.
 */
public class MessageUserLoader extends BaseListLoader {

    public MessageUserLoader(Context context, View view, Tagged listener) {
        super(context, view, listener);
    }

    @Override
    protected Class getItemClass() {
        return MessageSummary.class;
    }

    @Override
    protected void fetch() {
        // A fresh request each time keeps pages independent.
        SocialRequest request = new SocialRequest(context);
        request.fetchMessageUsers(getLoaders(), page);
    }
}
