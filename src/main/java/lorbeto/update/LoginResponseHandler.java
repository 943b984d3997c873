/*
 * Interprets a login or registration reply. On code 0 it parses the JSON into a User and, when the
 * user id is positive, loads it into the app's user manager before setting updated; on any other
 * code it clears updated and stores the message.
 */
package lorbeto.update;

import android.content.Context;

import com.melleno.lorbeto.android.YAThisApp;
import com.share.net.RequestData;

import org.json.JSONObject;

import lorbeto.yamarket.content.model.User;

/**
 * Takes a login or registration response: the user it carries becomes the current user, and
 * isUpdated() then answers true; a failure keeps the server's message.
 */
public class LoginResponseHandler {
    private Context context;

    private boolean updated = false;
    private String errorMessage;

    public LoginResponseHandler(Context context) {
        this.context = context;
    }

    private void setUpdated(boolean updated) {
        this.updated = updated;
    }

    public void handleResponse(RequestData requestData, int resultCode, String resultMessage,
            Object data) {
        if (resultCode == 0) {
            if (data != null) {
                // data must be a JSONObject here; another type throws ClassCastException.
                JSONObject jsonObject = (JSONObject) data;
                User user = new User();
                user.fromJson(jsonObject);
                // A reply with id 0 or no data leaves updated and errorMessage as they were, so a
                // reused handler keeps an earlier true.
                if (user.getId2() > 0) {
                    YAThisApp app = (YAThisApp) context.getApplicationContext();
                    app.getUserManager().loadUser(context, user);
                    setUpdated(true);
                }
            }
        } else {
            setUpdated(false);
            setErrorMessage(resultMessage);
        }
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public boolean isUpdated() {
        return updated;
    }
}
