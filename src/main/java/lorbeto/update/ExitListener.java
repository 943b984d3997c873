/*
 * Exit button of the forced-update dialog: finishes the context the UpdateManager holds, which
 * must be an Activity.
 */
package lorbeto.update;

import android.content.DialogInterface;

/**
 * force update,选择退出
 */
class ExitListener implements DialogInterface.OnClickListener {
    final UpdateManager owner;

    ExitListener(UpdateManager owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.finishActivity();
    }
}
