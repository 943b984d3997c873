/*
 * Paged loader of daily income stats. getItemClass gives DailyStat, and fetch reads userId,
 * startTime and endTime from params on every call, then passes them with the loaders and the
 * current page to loadIncome.
 */
package com.melleno.lorbeto.android.list.loader;

import android.content.Context;
import android.view.View;

import org.json.JSONException;

import lorbeto.yamarket.api.IncomeRequest;
import lorbeto.yamarket.content.callback.Tagged;
import lorbeto.yamarket.content.model.DailyStat;

/**
 * Loads DailyStat rows via loadIncome for one user between startTime and endTime, all taken from
 * params.
 */
public class DailyIncomeLoader extends BaseListLoader {

    public DailyIncomeLoader(Context context, View view, Tagged listener) {
        super(context, view, listener);
    }

    @Override
    protected Class getItemClass() {
        return DailyStat.class;
    }

    @Override
    protected void fetch() {
        IncomeRequest request = new IncomeRequest(context);
        // These defaults are what gets sent for any key that was not read.
        int userId = 0;
        long startTime = 0;
        long endTime = 0;
        // The keys are read in order in one try, and the first missing key leaves itself and all
        // later ones at 0. For example, with no startTime the userId is kept while both times are
        // 0.
        try {
            userId = params.getInt("userId");
            startTime = params.getLong("startTime");
            endTime = params.getLong("endTime");
        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }
        // The times are passed through as longs in whatever unit params holds; nothing here
        // converts them.
        request.loadIncome(getLoaders(), page, userId, startTime, endTime);
    }
}
