/*
 * Routes a response code to overridable hooks and default toasts. Every response first dismisses
 * the optional wait dialog and calls onPreResult; code 0 then goes to onSuccess, and any other
 * code calls onError before a toast is chosen by code. Subclasses override only the hooks they
 * need.
 */
package lorbeto.yamarket.command;

import android.content.Context;
import android.widget.Toast;

import com.melleno.lorbeto.android.R;
import com.share.net.RequestData;

import org.json.JSONObject;

import lorbeto.json.util.JsonHelper;
import lorbeto.yamarket.api.ApiRequest;
import lorbeto.yamarket.content.callback.ResponseCallback;

/**
 * Handles the result of a network request and shows toasts for general errors.
 * Subclasses override the callbacks they need.
 */
public class ToastResultListener implements ResponseCallback {
	/* The network request dialog screen */
	private ApiRequest dialog;
	/**
	 * Used for string resources and toasts, so the error paths need it non-null.
	 */
	private Context context;

	/**
	 * Constructor
	 */
	public ToastResultListener(Context context) {
		this.context = context;
	}
	public ToastResultListener(Context context, ApiRequest dialog) {
		this.context = context;
		this.dialog = dialog;
	}

	/**
	 * Dismisses the wait dialog when the result arrives
	 */
	public void dismissWaitDialog() {
		if (dialog != null) {
			dialog.dismissWaitDialog();
		}
	}

	@Override
	public void onResponse(RequestData request, int errorId, String info,
                           Object result) {
		// Dismissed before any hook runs, so the dialog closes on every outcome.
		dismissWaitDialog();
		onPreResult(request, errorId, info, result);
		JSONObject jsonData;
		if (result != null) {
			// Assumes the result is a JSONObject, as NetworkCommand passes its "result" object or
			// null.
			jsonData = (JSONObject)result;
		} else {
			jsonData = null;
		}
		
		if (errorId == 0) {
			onSuccess(request, info, jsonData);
		} else {
			//handle general errors
			onError();
			// Codes 1 and 2 show the server's message; 4 and 101 match NetworkCommand's no-reply
			// and unreadable-reply codes.
			if (errorId == 3) {
				showNetError();
			} else if (errorId == 1 || errorId == 2) {
				// show the server message
				showToast(info);
			} else if (errorId == 4) {
				// no response from the network
				showConnectError(request, info, jsonData);
			} else if (errorId == 101) {
				// data parse error
				showParseError(request, info, jsonData);
			} else {
				// Any other nonzero code, say 7, shows the server's message as a long toast.
				showErrorToast(request, errorId, info, jsonData);
			}
		}
		
	}

	/**
	 * onPreResult sees every response, including the uncast result, before success or error
	 * handling.
	 */
	public void onPreResult(RequestData request,
                               int errorId, String info, Object result){};
	public void onSuccess(RequestData request, String info, JSONObject data) {};
	public void showErrorToast(RequestData request, int errorId, String info, JSONObject data){
		JsonHelper.showToast(context, info, Toast.LENGTH_LONG);
	}
	public void showParseError(RequestData request, String info, JSONObject data) {
		String tip = context.getString(R.string.dr_tip_dataparse_error);
		JsonHelper.showToast(context, tip, Toast.LENGTH_SHORT);
	};
	public void showToast(String info) {
		JsonHelper.showToast(context, info, Toast.LENGTH_SHORT);
	}
	public void onError(){}
	public void showConnectError(RequestData request, String info, JSONObject data) {
		String tip = context.getString(R.string.dr_tip_connect_error);
		JsonHelper.showToast(context, tip, Toast.LENGTH_SHORT);
	};
	public void showNetError() {
		String tip = context.getString(R.string.dr_tip_neterror);
		JsonHelper.showToast(context, tip, Toast.LENGTH_SHORT);
	};
}
