/*
 * Abstract base that fixes Post as the row class for slogan loaders. AdSloganLoader keeps it,
 * while PublishedSloganLoader and UserSloganLoader return their own classes.
 */
package com.melleno.lorbeto.android.list.loader;

import android.content.Context;
import android.view.View;

import lorbeto.yamarket.content.callback.Tagged;
import lorbeto.yamarket.content.model.Post;

/**
 * Base for loaders whose rows are Post items. Subclasses still supply fetch() and may override the
 * class.
 */
public abstract class PostLoader extends BaseListLoader {

    public PostLoader(Context context, View view, Tagged listener) {
        super(context, view, listener);
    }

    @Override
    protected Class getItemClass() {
        return Post.class;
    }
}
