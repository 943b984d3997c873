/*
 * Remind-later button of the optional-update dialog: saves the offered version name, then lets the
 * listener, if any, start.
 */
package lorbeto.update;

import android.content.DialogInterface;

import com.share.android.PreferenceUtils;

class RemindLaterListener implements DialogInterface.OnClickListener {
    final UpdateManager owner;

    RemindLaterListener(UpdateManager owner, String versionName) {
        this.owner = owner;
        this.versionName = versionName;
    }

    private final String versionName;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This is the key showUpdateDialog reads; while it equals the server's version, that
        // optional update is offered only when the user asks.
        PreferenceUtils.putPreference(owner.context,
                "SHARE_DONNOTMINDVERSIONNAME", versionName);
        // update later
        if (owner.listener != null) {
            owner.listener.onStart();
        }
    }
}
