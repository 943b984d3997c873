package com.melleno.lorbeto.android.list.loader;

import android.content.Context;
import android.view.View;

import lorbeto.yamarket.api.UserRequest;
import lorbeto.yamarket.content.callback.Tagged;
import lorbeto.yamarket.content.model.EarningsSummary;

/**
 * Loads EarningsSummary rows through loadIncomeMasters, sending the cursor saved from the last
 * response so each call fetches the rows after it.
 */
public class TalentLoader extends BaseListLoader {

    public TalentLoader(Context context, View view, Tagged listener) {
        super(context, view, listener);
    }

    @Override
    protected Class getItemClass() {
        return EarningsSummary.class;
    }

    @Override
    protected void fetch() {
        UserRequest request = new UserRequest(context);
        request.loadIncomeMasters(getLoaders(), page);
    }
}
