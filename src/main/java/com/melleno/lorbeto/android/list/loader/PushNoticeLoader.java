/*
 * Paged loader of Promotion rows. fetch reads type and currentTime from params on every call and
 * sends them with the loaders and the current page to fetchPushNotices.
 */
package com.melleno.lorbeto.android.list.loader;

import android.content.Context;
import android.view.View;

import org.json.JSONException;

import lorbeto.yamarket.api.NoticeListRequest;
import lorbeto.yamarket.content.callback.Tagged;
import lorbeto.yamarket.content.model.Promotion;

/**
 * Loads Promotion rows via fetchPushNotices, filtered by type and currentTime from params.
 */
public class PushNoticeLoader extends BaseListLoader {

    public PushNoticeLoader(Context context, View view, Tagged listener) {
        super(context, view, listener);
    }

    @Override
    protected Class getItemClass() {
        return Promotion.class;
    }

    @Override
    protected void fetch() {
        // A new request per fetch, so nothing carries between pages.
        NoticeListRequest request = new NoticeListRequest(context);
        // These zeros are what gets sent for any key that was not read.
        int type = 0;
        long currentTime = 0;
        // Both keys share one try. If type is missing, currentTime is never read and both stay 0.
        // If only currentTime is missing, type is kept.
        try {
            type = params.getInt("type");
            currentTime = params.getLong("currentTime");
        }catch(JSONException ignored){
            ignored.printStackTrace();
        }
        // currentTime is passed through as read; nothing here takes the clock's time.
        request.fetchPushNotices(getLoaders(), page, type, currentTime);
    }
}
