/*
 * Retry button of the download dialog: calls onRetry, which hides the buttons and downloads the
 * same URL again.
 */
package lorbeto.update;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final DownloadDialog owner;

    RetryClickListener(DownloadDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onRetry();
    }
}
