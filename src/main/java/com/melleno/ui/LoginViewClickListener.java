/*
 * Opens the login screen through Navigator with the context captured at construction, for any
 * clicked view.
 */
package com.melleno.ui;

import android.content.Context;
import android.view.View;

class LoginViewClickListener implements View.OnClickListener {
    private final Context context;

    LoginViewClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Navigator.openLogin(context);
    }
}
