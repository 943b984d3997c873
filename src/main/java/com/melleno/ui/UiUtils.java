/*
 * Static helpers that screens share for sharing text, hiding the keyboard, opening web addresses
 * and handling the signed-in state. Several methods cast the application context to YAThisApp to
 * read login state and the user manager, so the application must be that class. Login prompts lead
 * to Navigator.openLogin through LoginViewClickListener and LoginDialogClickListener. loadAccount
 * hands the fetched user to the user manager through AccountLoadCallback.
 */
package com.melleno.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.melleno.lorbeto.android.R;
import com.melleno.lorbeto.android.YAThisApp;
import com.share.util.StringUtils;

import lorbeto.yamarket.api.UserRequest;
import lorbeto.yamarket.content.model.User;

public class UiUtils {
    /**
     * Returns the intent without starting it, with subject and body in the standard subject and
     * text extras.
     */
    public static Intent createShareIntent(String subject, String shareBody) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, shareBody);
        return intent;
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Relies on the view's window token, so the view must be attached to a window;
        // HIDE_NOT_ALWAYS leaves a keyboard the user explicitly opened.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void showAccountBalance(Context context, TextView balanceView) {
        YAThisApp app = (YAThisApp) context.getApplicationContext();
        User user = app.getUserManager().getUser();
        // With no user loaded, the view keeps whatever text it had.
        if (user != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(context.getString(R.string.account_amount)).append(":");
            // Shows the reserved amount first and the deposit second, each with two decimals and
            // joined by a full-width space, for example "label:￥12.50 label:￥3.00".
            builder.append("￥").append(StringUtils.formatDecimal(user.getReserved(), 2));
            builder.append("　").append(context.getString(R.string.dy_account_canconvert)).append(":");
            builder.append("￥").append(StringUtils.formatDecimal(user.getDeposit(), 2));
            balanceView.setText(builder.toString());
        }
    }

    public static void openUrl(Context context, String url) {
        // Only strings starting with http or www are opened; null or anything else shows an error
        // toast.
        if (url == null || (!url.startsWith("http") && !url.startsWith("www"))) {
            Toast.makeText(context, R.string.dr_tip_url_error, Toast.LENGTH_SHORT).show();
        } else {
            String final_url = url;
            // A scheme is prefixed only to www addresses; http-prefixed strings, https included,
            // pass through unchanged.
            if (url.startsWith("www")) {
                final_url = "http://" + url;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(final_url));
            context.startActivity(intent);
        }
    }

    public static void toggleLoginView(Context context, boolean loggedIn, View inView, View outView) {
        if (loggedIn) {
            // Visibility is changed only when it differs, so repeating a call with the same state
            // changes nothing.
            if (inView.getVisibility() != View.VISIBLE) {
                inView.setVisibility(View.VISIBLE);
            }
            if (outView.getVisibility() != View.GONE) {
                outView.setVisibility(View.GONE);
            }
        } else {
            if (inView.getVisibility() != View.GONE) {
                inView.setVisibility(View.GONE);
            }
            if (outView.getVisibility() != View.VISIBLE) {
                outView.setVisibility(View.VISIBLE);
        		// The login button listener is attached only when outView switches to visible, not
        		// on every call.
        		View loginBtn = outView.findViewById(R.id.button_login);
    			if (loginBtn != null) {
    				loginBtn.setOnClickListener(new LoginViewClickListener(context));
    			}
            }
        }
    }

    /**
     * Returns true when logged in. Otherwise it shows a dialog whose positive button opens login
     * and returns false at once, without waiting for the user's choice.
     */
    public static boolean checkLoggedIn(Context context) {
    	YAThisApp app = (YAThisApp) context.getApplicationContext();
		if (!app.isLoggedIn()) {
			AlertDialog.Builder b = new AlertDialog.Builder(context);
			b.setTitle(R.string.ya_tip);
			b.setMessage(R.string.dr_tip_nologin);
			// A null listener means the cancel button only dismisses the dialog.
			b.setNegativeButton(context.getString(R.string.ya_cancel), null);
			b.setPositiveButton(context.getString(R.string.dr_login),
			        new LoginDialogClickListener(context));
			b.show();
			return false;
    	}
		return true;
    }
    
	public static void loadAccount(Context context) {
    	YAThisApp app = (YAThisApp) context.getApplicationContext();
    	UserRequest action = new UserRequest(context);
    	AccountLoadCallback callback = new AccountLoadCallback(context, action, app);
    	// Loads the account for the user id held by the application; the callback dismisses the
    	// request's wait dialog and stores the parsed user.
    	action.loadUser(callback, app.getUserId(), true);
	}

}
