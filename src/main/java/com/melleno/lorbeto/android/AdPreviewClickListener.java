/*
 * Opens the ad detail screen for the preview activity's ad when the view is clicked, then closes
 * the preview activity.
 */
package com.melleno.lorbeto.android;

import android.view.View;

import com.melleno.ui.Navigator;

class AdPreviewClickListener implements View.OnClickListener {
	final DrAdImagePreviewActivity activity;

	AdPreviewClickListener(DrAdImagePreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Navigator.openAdDetail(activity.context, activity.adModel);
		activity.finish();
	}
}
