/*
 * Plays the slogan's video in DrPlayVideoActivity, passing its URL as the "url" extra. This
 * happens only when the com.adobe.flashplayer package is installed; otherwise a long toast shows
 * the dr_tip_no_flash_player string.
 */
package com.melleno.lorbeto.android;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import lorbeto.json.util.JsonHelper;

class SloganDetailVideoClickListener implements View.OnClickListener {
	final DrSloganDetailActivity activity;

	SloganDetailVideoClickListener(DrSloganDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ApplicationInfo applicationInfo = null;
		try {
			// When the package is absent, getApplicationInfo throws NameNotFoundException. The
			// catch only prints it and leaves applicationInfo null, which selects the toast branch
			// below.
			applicationInfo = activity.context.getPackageManager().getApplicationInfo("com.adobe.flashplayer", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (applicationInfo != null) {
			Intent intent = new Intent(activity.context, DrPlayVideoActivity.class);
			intent.putExtra("url", activity.slogan.getVideo().getUrl());
			activity.context.startActivity(intent);
		} else {
			JsonHelper.showToast(activity.context, activity.context.getString(R.string.dr_tip_no_flash_player),
					Toast.LENGTH_LONG);
		}
	}

}
