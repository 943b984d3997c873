/*
 * Each click opens a new dialog that previews the slogan's image, loaded from the image URL of the
 * detail activity's slogan.
 */
package com.melleno.lorbeto.android;

import android.view.View;

import lorbeto.yamarket.view.ImagePreviewDialog;

class SloganDetailDialogClickListener implements View.OnClickListener {
	final DrSloganDetailActivity activity;

	SloganDetailDialogClickListener(DrSloganDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new ImagePreviewDialog(activity.context, activity.slogan.getSloganImage().getUrl()).show();
	}
}
