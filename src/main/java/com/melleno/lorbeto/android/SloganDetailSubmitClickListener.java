/*
 * On submit, hides the keyboard from the comment box and sends the comment only if UiUtils reports
 * a logged-in user. The keyboard is hidden even when nothing is sent.
 */
package com.melleno.lorbeto.android;

import android.view.View;

import com.melleno.ui.UiUtils;

class SloganDetailSubmitClickListener implements View.OnClickListener {
	final DrSloganDetailActivity activity;

	SloganDetailSubmitClickListener(DrSloganDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		UiUtils.hideKeyboard(activity.context, activity.commentEdit);
		if (UiUtils.checkLoggedIn(activity.context))
			activity.submitComment();
	}

}
