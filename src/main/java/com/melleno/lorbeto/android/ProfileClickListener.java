package com.melleno.lorbeto.android;

import android.view.View;

/**
 * Any view using this listener opens the withdraw screen, because the view id is never checked.
 */
class ProfileClickListener implements View.OnClickListener {

	final DrMyProfileActivity activity;

    ProfileClickListener(DrMyProfileActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View view) {
		this.activity.openWithdraw();
	}
}
