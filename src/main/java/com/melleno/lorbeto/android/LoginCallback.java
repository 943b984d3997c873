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
 * session reports an update once it has handled that response.
 */
class LoginCallback extends ToastResultListener {

    final DrLoginActivity activity;
    private final LoginResponseHandler session;

    LoginCallback(DrLoginActivity activity,
                  Context context, UserRequest callback, LoginResponseHandler session) {
        super(context);
        this.activity = activity;
        this.callback = callback;
        this.session = session;
    }

    private final UserRequest callback;

    public void dismissWaitDialog() {
        callback.dismissWaitDialog();
    }

    @Override
    public void onSuccess(RequestData req, String msg, JSONObject obj) {
        // The session must handle the response before isUpdated() is read below.
        session.handleResponse(req,0,msg,obj);
        if(session.isUpdated()) {
            Intent intent = new Intent(activity, YAMainActivity.class);
            activity.startActivity(intent);
            // Finishing removes the login screen from the back stack, so Back from the main screen
            // does not return here.
            activity.finish();
        }
    }
}
