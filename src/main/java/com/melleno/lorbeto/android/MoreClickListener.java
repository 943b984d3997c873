package com.melleno.lorbeto.android;

import android.content.Intent;
import android.view.View;

import com.app.stats.AnalyticsUtil;
import com.melleno.ui.Navigator;

import lorbeto.yamarket.view.AboutDialog;

/**
 * Sends clicks on the "more" screen's entries to their destinations by view id: some open through
 * Navigator, some through local helpers, and logout goes back to the activity. Clicks on any other
 * id are ignored.
 */
final class MoreClickListener implements View.OnClickListener {

	final DrMoreActivity activity;

    MoreClickListener(DrMoreActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.more_talent: {
				Navigator.openIncomeTalent(this.activity.context);
				break;
			}
			case R.id.more_help: {
				showManual();
				break;
			}
			case R.id.more_feedback: {
				Navigator.openFeedback(this.activity.context);
				break;
			}
			case R.id.more_about: {
				showAbout();
				break;
			}
			case R.id.more_setting: {
				Navigator.openSettings(this.activity.context);
				break;
			}
			case R.id.more_logout: {
				this.activity.onAccountClick();
				break;
			}
			default:
				break;
		}
	}

    /**
     * Logs the "Manual" analytics event before opening the help screen.
     */
    private void showManual() {
        AnalyticsUtil.onEvent(this.activity.context, "Manual");
        Intent intent = new Intent(this.activity.context, DyHelpActivity.class);
        this.activity.context.startActivity(intent);
    }

    /**
     * Logs the "AboutUs" event, then shows the about dialog over the current context.
     */
    private void showAbout() {
        AnalyticsUtil.onEvent(this.activity.context, "AboutUs");
        new AboutDialog(this.activity.context).show();
    }
}
