/*
 * Download button of the forced-update dialog: passes the update info it was built with to
 * handleUpdateInfo, which checks the URL and opens the download dialog.
 */
package lorbeto.update;

import android.content.DialogInterface;

/**
 * force update,选择下载
 */
class ForceUpdateListener implements DialogInterface.OnClickListener {
    final UpdateManager owner;

    ForceUpdateListener(UpdateManager owner, UpdateInfo info) {
        this.owner = owner;
        this.info = info;
    }

    private final UpdateInfo info;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.handleUpdateInfo(info);
    }
}
