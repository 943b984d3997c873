/*
 * Result listener that, on success, shows the server's result message as a toast and, when a JSON
 * result comes with it, updates the current user from that JSON. Closing the wait dialog is
 * delegated to the UserRequest given at construction.
 */
package lorbeto.update;

import android.content.Context;
import android.widget.Toast;

import com.melleno.lorbeto.android.YAThisApp;

import org.json.JSONObject;

import lorbeto.yamarket.api.UserRequest;
import lorbeto.yamarket.command.ToastResultListener;

public class ToastTaskCallback extends ToastResultListener {
    private UserRequest listener;
    protected Context context;
    private YAThisApp app;

    public ToastTaskCallback(Context context, UserRequest listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        // The application context must be a YAThisApp, or this cast throws ClassCastException.
        this.app = (YAThisApp) this.context.getApplicationContext();
    }

    @Override
    public void dismissWaitDialog() {
        // Requires a non-null UserRequest.
        listener.dismissWaitDialog();
    }

    @Override
    public void onSuccess(com.share.net.RequestData requestData, String resultMessage,
            JSONObject result) {
        super.onSuccess(requestData, resultMessage, result);
        Toast.makeText(context, resultMessage, Toast.LENGTH_SHORT).show();
        // A null result still shows the toast but leaves the user unchanged.
        if (result != null) {
            app.getUserManager().updateUserFromJson(result);
        }
    }
}
