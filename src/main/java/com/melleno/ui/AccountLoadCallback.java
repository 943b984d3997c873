/*
 * Receives the result of a user load request. It dismisses the wait dialog through the request
 * that owns it, and on success builds a User from the JSON response and passes it to the
 * application's user manager.
 */
package com.melleno.ui;

import android.content.Context;

import com.melleno.lorbeto.android.YAThisApp;

import org.json.JSONObject;

import lorbeto.yamarket.api.UserRequest;
import lorbeto.yamarket.command.ToastResultListener;
import lorbeto.yamarket.content.model.User;
import com.share.net.RequestData;

class AccountLoadCallback extends ToastResultListener {
    private final UserRequest request;
    private final YAThisApp app;

    AccountLoadCallback(Context context, UserRequest request, YAThisApp app) {
        super(context);
        this.request = request;
        this.app = app;
    }

    @Override
    public void dismissWaitDialog() {
        this.request.dismissWaitDialog();
    }

    /**
     * Only the JSON response is read here; the request data and the raw result string are not
     * used.
     */
    @Override
    public void onSuccess(RequestData requestData, String result, JSONObject response) {
        User responseData = new User();
        responseData.fromJson(response);

        app.getUserManager().setUser(responseData);
    }
}
