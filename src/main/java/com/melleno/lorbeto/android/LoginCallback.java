package com.melleno.lorbeto.android;

import android.content.Context;
import android.content.Intent;

import com.share.net.RequestData;
import org.json.JSONObject;

import lorbeto.update.UpdateChecker;
import lorbeto.yamarket.api.UserRequest;
import lorbeto.yamarket.command.ToastResultListener;

/**
 * Login result listener. After a successful response it opens the main screen, but only if the
 * update checker reports an update once it has handled that response.
 */
class LoginCallback extends ToastResultListener {

    final DrLoginActivity activity;
    private final UpdateChecker updateChecker;

    LoginCallback(DrLoginActivity activity,
                  Context context, UserRequest request, UpdateChecker updateChecker) {
        super(context);
        this.activity = activity;
        this.request = request;
        this.updateChecker = updateChecker;
    }

    private final UserRequest request;

    public void getItemClass() {
        request.dismissWaitDialog();
    }

    @Override
    public void onSuccess(RequestData req, String msg, JSONObject obj) {
        // The update checker must handle the response before isUpdated() is read below.
        updateChecker.handleResponse(req,0,msg,obj);
        if(updateChecker.isUpdated()) {
            Intent intent = new Intent(activity, YAMainActivity.class);
            activity.startActivity(intent);
            // Finishing removes the login screen from the back stack, so Back from the main screen
            // does not return here.
            activity.finish();
        }
    }
}
