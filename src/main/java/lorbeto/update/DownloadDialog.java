/*
 * Shows the download progress of an update package and installs the package when it is done.
 * startDownload shows the dialog, registers it with the app's download manager and starts the URL.
 * Each result goes to onResult, which keeps the task and hands the dialog to the message sender;
 * refresh then draws the progress and state text, and shows retry and cancel on failure. The first
 * finished state starts the installer and closes the activity. onRetry restarts the same URL, and
 * onCancel unregisters and, for a forced update, also closes the activity.
 */
package lorbeto.update;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melleno.lorbeto.android.R;
import com.share.android.ApkInstaller;

import lorbeto.yamarket.content.callback.Refreshable;
import lorbeto.yamarket.content.callback.ResultCallback;
import lorbeto.yamarket.download.ApkDownloadTask;
import lorbeto.yamarket.download.DownloadTask;

class DownloadDialog extends Dialog implements ResultCallback, Refreshable {

    final UpdateManager owner;
    public DownloadDialog(UpdateManager owner, Context context, UpdateInfo info) {
        super(context);
        this.owner = owner;
        this.info = info;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_marketupdate);
        // Not cancelable, so the back key cannot close it; only the cancel button ends it and
        // removes the download listener.
        setCancelable(false);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        percentText = (TextView) findViewById(R.id.textViewPercent);
        stateText = (TextView) findViewById(R.id.textViewState);
        buttonGroup = (ViewGroup) findViewById(R.id.group_btn);
        buttonGroup.setVisibility(View.GONE);
        retryButton = (Button) findViewById(R.id.btn_retry);
        retryButton.setOnClickListener(new RetryClickListener(this));
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new CancelClickListener(this));
    }

    final void onRetry() {
        // Cleared so the next finished state installs again; the listener added by startDownload
        // is still registered, so results keep arriving.
        installStarted = false;
        buttonGroup.setVisibility(View.GONE);
        owner.app.getDownloadManager().startDownload(info.getDownloadUrl());
    }

    final void onCancel() {
        dismiss();
        owner.app.getDownloadManager().removeListener(this);
        // Type 2 is the forced update, and cancelling it also finishes the activity; an optional
        // update leaves the activity open.
        if (info.getUpdateType() == 2) {
            owner.finishActivity();
        }
    }

    private UpdateInfo info;
    private ProgressBar progressBar;
    private TextView percentText;
    private TextView stateText;
    private ViewGroup buttonGroup;
    private Button retryButton, cancelButton;
    
    public void startDownload() {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 1.0f;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        show();
        // The listener is added before the download starts, so no result sent at the start is
        // missed.
        owner.app.getDownloadManager().addListener(this);
        owner.app.getDownloadManager().startDownload(info.getDownloadUrl());
    }

    private ApkDownloadTask task;

    @Override
    public void onResult(final ApkDownloadTask task) {
        // refresh reads the task kept here.
        this.task = task;
        owner.app.getMessageSender().send(this);
    }

    /**
     * Set on the first finished state, so that repeated refreshes of a finished task start the
     * installer only once.
     */
    private boolean installStarted;

    @Override
    public void refresh() {
        final int state = task.getState();
        // Both sizes are whole KiB by integer division; for example, 2,048,000 total and 512,000
        // received bytes give 2000 and 500.
        final int total = (int) (task.getTotalLength() / 1024);
        final int received = task.getDownloadedBytes() / 1024;
        progressBar.setMax(total);
        progressBar.setProgress(received);
        // A total under 1024 bytes, including 0, rounds to 0 KiB; the bar is then reset to 0 of
        // 100 with no percentage shown, which also avoids dividing by zero.
        if (total == 0) {
            progressBar.setMax(100);
            progressBar.setProgress(0);
            percentText.setText("");
        } else {
            // With 500 of 2000 KiB this gives 25.0, truncated to "25%".
            double p = (1.0D * received / total) * 100;
            int per = (int) p;
            percentText.setText(per + "%");
        }
        stateText.setText(DownloadTask.getStateText(state));
        if (state == DownloadTask.STATE_FINISHED) {
            if (!installStarted) {
                installStarted = true;
                
                // The name is the last path segment up to the last ".apk", found on a lower-cased
                // copy of the same length so that the indices match; for example,
                // "…/files/Market.APK" gives "Market". handleUpdateInfo has already required the
                // .apk ending, so the end index exists.
                String downloadUrl = info.getDownloadUrl();
                // file name without the ".apk" extension
            	String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.toLowerCase().lastIndexOf(".apk"));
                // The activity is closed right after the installer starts, whether the update was
                // optional or forced.
                ApkInstaller.install(owner.context, fileName);
                owner.finishActivity();
            }
        } else if (state == DownloadTask.STATE_FAILED) {
            this.buttonGroup.setVisibility(View.VISIBLE);
        }
    }

}
