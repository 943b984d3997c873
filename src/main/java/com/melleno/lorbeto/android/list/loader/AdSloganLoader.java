/*
 * Paged loader of slogans for one ad. PostLoader gives the row class, and fetch reads adId from
 * params on every call before choosing the request by type.
 */
package com.melleno.lorbeto.android.list.loader;

import android.content.Context;
import android.view.View;

import org.json.JSONException;

import lorbeto.yamarket.api.SloganRequest;
import lorbeto.yamarket.content.callback.Tagged;

/**
 * Loads rows for one adId. The constructor's type picks the request: 0 uses loadAdSlogans, and any
 * other value uses loadPromotedSlogans.
 */
public class AdSloganLoader extends PostLoader {

    /**
     * Fixed at construction, so switching between the two lists needs a new loader.
     */
    private int type;

    public AdSloganLoader(Context context, View view, int type, Tagged listener) {
        super(context, view, listener);
        this.type = type;
    }

    @Override
    protected void fetch() {
        // A missing adId is logged and 0 is sent. A null params throws before the request is made.
        int adId = 0;
        try {
            adId = params.getInt("adId");
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }
        SloganRequest request = new SloganRequest(context);
        // For example, type 1 and type -3 both go to the promoted list.
        if (type == 0) {
            request.loadAdSlogans(getLoaders(), page, adId);
        } else {
            request.loadPromotedSlogans(getLoaders(), page, adId);
        }
    }
}
