/*
 * Runs the logout on any button of the confirm dialog, because which is never checked. It then
 * opens the login screen and closes the current screen, which needs activity.context to be an
 * Activity, or the cast fails.
 */
package com.melleno.lorbeto.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class LogoutConfirmListener implements DialogInterface.OnClickListener {

    final DrMoreActivity activity;

    LogoutConfirmListener(DrMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        this.activity.app.getUserManager().logout();

        Intent intent = new Intent(this.activity.context, DrLoginActivity.class);
        this.activity.context.startActivity(intent);

        ((Activity) this.activity.context).finish();
    }
}
