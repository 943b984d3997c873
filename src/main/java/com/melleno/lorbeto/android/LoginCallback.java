package com.melleno.lorbeto.android;

import android.content.Context;
import android.content.Intent;

import com.share.net.RequestData;
import org.json.JSONObject;

import lorbeto.update.LoginResponseHandler;
import lorbeto.yamarket.api.UserRequest;
import lorbeto.yamarket.command.ToastResultListener;

/**
 * Login result listener. After a successful response it opens the main screen, but only if the
 * login handler reports an update once it has handled that response.
 */
class LoginCallback extends ToastResultListener {

    final DrLoginActivity activity;
    private final LoginResponseHandler loginHandler;

    LoginCallback(DrLoginActivity activity,
                  Context context, UserRequest request, LoginResponseHandler loginHandler) {
        super(context);
        this.activity = activity;
        this.request = request;
        this.loginHandler = loginHandler;
    }

    private final UserRequest request;

    public void dismissWaitDialog() {
        request.dismissWaitDialog();
    }

    @Override
    public void onSuccess(RequestData req, String msg, JSONObject obj) {
        // The login handler must handle the response before isUpdated() is read below.
        loginHandler.handleResponse(req,0,msg,obj);
        if(loginHandler.isUpdated()) {
            Intent intent = new Intent(activity, YAMainActivity.class);
            activity.startActivity(intent);
            // Finishing removes the login screen from the back stack, so Back from the main screen
            // does not return here.
            activity.finish();
        }
    }
}
