/*
 * Cancel button of the optional-update dialog: closes the dialog and tells the UpdateManager's
 * listener, if any, to start, without saving the version as remind-later does.
 */
package lorbeto.update;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
    final UpdateManager owner;

    CancelListener(UpdateManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // update later
        if (owner.listener != null) {
            owner.listener.onStart();
        }
    }

}
