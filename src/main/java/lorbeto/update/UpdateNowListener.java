/*
 * Update button of the optional-update dialog: passes its update info to handleUpdateInfo, which
 * checks the URL and starts the download dialog.
 */
package lorbeto.update;

import android.content.DialogInterface;

/**
 * 选择下载
 */
class UpdateNowListener implements DialogInterface.OnClickListener {
    final UpdateManager owner;

    UpdateNowListener(UpdateManager owner, UpdateInfo info) {
        this.owner = owner;
        this.info = info;
    }

    private final UpdateInfo info;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.handleUpdateInfo(info);
    }
}
