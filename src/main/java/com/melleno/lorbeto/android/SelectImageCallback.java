/*
 * Navigation-bar listener for the image picker: the left button closes the activity and the right
 * button does nothing.
 */
package com.melleno.lorbeto.android;

import lorbeto.navbar.NavigationListener;

class SelectImageCallback implements NavigationListener {
	final DrSelectImageActivity activity;

	SelectImageCallback(DrSelectImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLeftClick() {
		activity.finish();
	}

	@Override
	public void onRightClick() {

	}

}
