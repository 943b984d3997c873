/*
 * Subclasses only need to call setContentView; the override then builds NavBar from the intent
 * extras and registers this activity, so bar taps reach onLeftClick and onRightClick.
 */
package com.melleno.lorbeto.android;

import lorbeto.navbar.NavBar;
import lorbeto.navbar.NavigationListener;

/**
 * Base for screens with the title bar. The bar is built from the intent's NavBar extras as soon
 * as the content view holds it; the left button finishes the screen, the right one does nothing
 * unless a subclass overrides it.
 */
public class DrNavagationActivityBase extends YABaseActivity implements NavigationListener {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Layouts without the title view skip NavBar entirely.
		if (findViewById(R.id.navagation_textview_title) != null) {
			new NavBar(getIntent().getExtras(), this).setListener(this);
		}
	}

	public void onLeftClick() {
		finish();
	}

	public void onRightClick() {
	}
}
