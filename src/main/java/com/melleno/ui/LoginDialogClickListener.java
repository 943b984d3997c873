/*
 * Opens the login screen through Navigator with the context captured at construction, whichever
 * dialog button index it receives.
 */
package com.melleno.ui;

import android.content.Context;
import android.content.DialogInterface;

class LoginDialogClickListener implements DialogInterface.OnClickListener {
    private final Context context;

    LoginDialogClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Navigator.openLogin(context);
    }
}
