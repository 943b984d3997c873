/*
 * Cancel button of the download dialog: calls onCancel, which closes the dialog and stops
 * receiving download results.
 */
package lorbeto.update;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final DownloadDialog owner;

    CancelClickListener(DownloadDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onCancel();
    }
}
