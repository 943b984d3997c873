/*
 * Handles the server's reply to an update check. onResponse parses the JSON, builds an UpdateInfo
 * for a non-zero code and shows an optional or a forced update dialog, whose buttons call back
 * here through small listener classes. Accepting goes through handleUpdateInfo, which checks the
 * URL and hands over to DownloadDialog. Refusing a forced update, or a bad URL, finishes the
 * activity. After every response, the listener learns whether a dialog was shown.
 */
package lorbeto.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.melleno.lorbeto.android.R;
import com.melleno.lorbeto.android.YAThisApp;
import com.share.android.PreferenceUtils;
import com.share.net.RequestData;

import org.json.JSONException;
import org.json.JSONObject;

import lorbeto.yamarket.content.callback.ResponseCallback;

public class UpdateManager implements ResponseCallback {
    /**
     * Must be an Activity: the dialogs are built on it and finishActivity casts it.
     */
    Context context;
    YAThisApp app;
    /**
     * May be null; it is also started by the cancel and remind-later buttons.
     */
    lorbeto.yamarket.content.callback.Listener listener;

    public UpdateManager(Context context) {
        super();
        this.context = context;
        this.app = (YAThisApp) context.getApplicationContext();
    }

    final void finishActivity() {
        ((Activity) context).finish();
    }

    void handleUpdateInfo(UpdateInfo info) {
        // The check ignores case: "Market.Apk" upper-cases to "MARKET.APK" and passes, while a
        // null URL or one ending in ".zip" shows a toast and closes the activity.
        if (info.downloadUrl == null || !info.downloadUrl.toUpperCase().endsWith(".APK")) {
            lorbeto.json.util.JsonHelper.showToast(context, "升级地址不正确", Toast.LENGTH_SHORT);
            finishActivity();
            return;
        }
        DownloadDialog dlg = new DownloadDialog(this, context, info);
        dlg.startDownload();
    }

    /**
     * Becomes true once any update dialog is shown and is never reset, so later responses on the
     * same manager also report true.
     */
    private boolean dialogShown = false;

    /**
     * force update显示升级提示，如果不升级，则退出应用
     * 
     * @param askedByUser 用户从菜单检查更新时为 true，此时忽略已记录的不再提示版本
     */
    private void showUpdateDialog(UpdateInfo info, boolean askedByUser) {
        switch (info.getUpdateType()) {
            case 1: {
                String remoteVersionName = info.getVersionName();
                String localVersionName = PreferenceUtils.getPreference(context,
                        "SHARE_DONNOTMINDVERSIONNAME");
                // Otherwise, the dialog is skipped only when the saved name equals the offered
                // one; no saved name, or a different one, shows it.
                if (askedByUser
                        || (localVersionName == null || !localVersionName
                                .equals(remoteVersionName))) {
                    // Not cancelable, so the user must pick update, remind later or cancel.
                    new AlertDialog.Builder(context)
                            .setTitle(R.string.ya_advise_update)
                            .setCancelable(false)
                            .setMessage(info.getMessage().replace("^n", "\n"))
                            .setPositiveButton(R.string.ya_update, new UpdateNowListener(this, info))
                            .setNeutralButton(R.string.ya_donotmind,
                            // 记录版本号，不再提示
                                    new RemindLaterListener(this, remoteVersionName))
                            .setNegativeButton(R.string.ya_cancel, new CancelListener(this))
                            .create().show();
                    dialogShown = true;
                }
                break;
            }
            case 2: {
                // The forced dialog has only update and exit and cannot be cancelled.
                new AlertDialog.Builder(context).setTitle(R.string.ya_updatetip)
                        .setCancelable(false).setMessage(info.getMessage().replace("^n", "\n"))
                        .setPositiveButton(R.string.ya_update, new ForceUpdateListener(this, info))
                        .setNegativeButton(R.string.ya_exit, new ExitListener(this)).create()
                        .show();
                dialogShown = true;
            }
            default:
                break;
        }
    }

    @Override
    public void onResponse(RequestData requestData, int resultCode, String message, Object data) {
        // Only result code 0 is examined; any other code goes straight to notifying the listener.
        if (resultCode == 0) {
            JSONObject result = (JSONObject) data;
            if (result == null) {
                // A null result means no update; only request code 20501, the one passed on as
                // askedByUser, gets a toast about it.
                if (requestData.getRequestCode() == 20501) {
                    Toast.makeText(context, "当前版本非正常发布版本，不可升级", Toast.LENGTH_LONG).show();
                }
                // no update
            } else {
                try {
                    // Code 0 means up to date, 1 optional and 2 forced; any other non-zero code
                    // builds the info, but showUpdateDialog shows nothing for it.
                    int updateType = result.getInt("code");
                    if (updateType != 0) {
                        // getString throws JSONException for a missing key, so an offer lacking
                        // versionName, message or downLoadUrl shows no dialog.
                        String versionName = result.getString("versionName");
                        String updateMessage = result.getString("message");
                        String downloadUrl = result.getString("downLoadUrl");
                        UpdateInfo updateInfo = new UpdateInfo(this);
                        updateInfo.setUpdateType(updateType);
                        updateInfo.setVersionName(versionName);
                        updateInfo.setMessage(updateMessage);
                        updateInfo.setDownloadUrl(downloadUrl);
                        showUpdateDialog(updateInfo,
                                requestData.getRequestCode() == 20501);
                    } else {
                        // The up-to-date notice appears only for that same request code.
                        if (requestData.getRequestCode() == 20501) {
                            new AlertDialog.Builder(context).setTitle("更新信息")
                                    .setMessage("当前已是最新版本，无需更新。")
                                    .setPositiveButton("确定", new DismissListener(this)).create()
                                    .show();
                        }
                        // no update
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged, and the listener below is still called with
                    // the current dialogShown.
                    e.printStackTrace();
                }
            }
        }
        // Reached for every response, whatever its result code, so the caller always hears back.
        if (listener != null) {
            listener.onComplete(dialogShown);
        }
    }

    public void setListener(lorbeto.yamarket.content.callback.Listener listener) {
        this.listener = listener;
    }
}
