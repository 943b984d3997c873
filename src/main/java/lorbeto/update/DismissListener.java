/*
 * Button handler for the already-up-to-date notice; it does nothing itself, and the dialog closes
 * on the click as AlertDialog buttons do.
 */
package lorbeto.update;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final UpdateManager owner;

    DismissListener(UpdateManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
