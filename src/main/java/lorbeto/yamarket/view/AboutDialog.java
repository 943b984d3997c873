/*
 * Builds a standard alert dialog whose title and OK label come from resources and whose message is
 * the app name followed by the version name from the app's config.
 */
package lorbeto.yamarket.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.melleno.lorbeto.android.R;
import com.melleno.lorbeto.android.YAThisApp;

/**
 * The "about" box: the app name and its version, closed with the OK button.
 */
public class AboutDialog extends AlertDialog {

    public AboutDialog(Context context) {
        super(context);
        // The cast requires that the application object is a YAThisApp; otherwise a
        // ClassCastException is thrown.
        YAThisApp app = (YAThisApp) context.getApplicationContext();
        setTitle(context.getString(R.string.ya_about));
        // The name and the version are joined with a single space.
        setMessage(context.getString(R.string.app_name) + " " + app.getAppConfig().getVersionName());
        // AlertDialog closes itself after a button click.
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ya_ok),
                (DialogInterface.OnClickListener) null);
    }
}
