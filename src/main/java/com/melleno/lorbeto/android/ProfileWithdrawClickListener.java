/*
 * Forwards each click to openWithdraw on the profile activity given at construction; the listener
 * keeps no other state.
 */
package com.melleno.lorbeto.android;

import android.view.View;

/**
 * Any view using this listener opens the withdraw screen, because the view id is never checked.
 */
class ProfileWithdrawClickListener implements View.OnClickListener {

	final DrMyProfileActivity activity;

    ProfileWithdrawClickListener(DrMyProfileActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View view) {
		this.activity.openWithdraw();
	}
}
