/*
 * After the base success handling, which shows the result toast and updates the user from the
 * JSON, closes the context when it is an Activity and otherwise does nothing more.
 */
package lorbeto.update;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import lorbeto.yamarket.api.UserRequest;

public class FinishActivityTask extends ToastTaskCallback {

    public FinishActivityTask(Context context, UserRequest listener) {
        super(context, listener);
    }

    @Override
    public void onSuccess(com.share.net.RequestData requestData, String resultMessage,
            JSONObject result) {
        super.onSuccess(requestData, resultMessage, result);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
