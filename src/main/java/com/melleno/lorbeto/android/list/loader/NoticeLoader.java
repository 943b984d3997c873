package com.melleno.lorbeto.android.list.loader;

import android.content.Context;
import android.view.View;

import lorbeto.yamarket.api.NoticeListRequest;
import lorbeto.yamarket.content.callback.Tagged;
import lorbeto.yamarket.content.model.SystemNotice;

/**
 * Loads SystemNotice rows via fetchSystemNotices. Only the cursor is sent, so params is never
 * read and may be null.
 */
public class NoticeLoader extends BaseListLoader {

    public NoticeLoader(Context context, View view, Tagged listener) {
        super(context, view, listener);
    }

    @Override
    protected Class getItemClass() {
        return SystemNotice.class;
    }

    @Override
    protected void fetch() {
        NoticeListRequest request = new NoticeListRequest(context);
        request.fetchSystemNotices(getLoaders(), page);
    }
}
