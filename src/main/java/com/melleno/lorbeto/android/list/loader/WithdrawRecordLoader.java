/*
 * Paged loader of WithdrawRecord rows, built like DailyIncomeLoader but calling
 * loadConvertRecords. fetch reads userId, startTime and endTime from params on every call and
 * passes them with the loaders and the current page.
 */
package com.melleno.lorbeto.android.list.loader;

import android.content.Context;
import android.view.View;

import org.json.JSONException;

import lorbeto.yamarket.api.IncomeRequest;
import lorbeto.yamarket.content.callback.Tagged;
import lorbeto.yamarket.content.model.WithdrawRecord;

/**
 * Loads WithdrawRecord rows via loadConvertRecords for one user between startTime and endTime from
 * params.
 */
public class WithdrawRecordLoader extends BaseListLoader{

    public WithdrawRecordLoader(Context context, View view, Tagged listener) {
        super(context, view, listener);
    }

    @Override
    protected Class getItemClass() {
        return WithdrawRecord.class;
    }

    @Override
    protected void fetch() {
        IncomeRequest request = new IncomeRequest(context);
        // These defaults are what gets sent for any key that was not read.
        int userId = 0;
        long startTime = 0;
        long endTime = 0;
        // The keys are read in order in one try, and the first missing key leaves itself and all
        // later ones at 0. For example, with no endTime the userId and startTime are kept and
        // endTime is 0.
        try {
            userId = params.getInt("userId");
            startTime = params.getLong("startTime");
            endTime = params.getLong("endTime");
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }
        // The times are passed through as longs in whatever unit params holds; nothing here
        // converts them.
        request.loadConvertRecords(getLoaders(), page, userId, startTime, endTime);
    }
}
