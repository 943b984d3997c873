/*
 * Base for activities shown inside a tab host. onCreate points the activity field at the parent
 * activity, and onKeyDown returns false, so every key press is reported as unhandled. The
 * MainMenuHandler is created and inflated only on the first options-menu request; after that it
 * handles each selected menu item.
 */
package com.melleno.lorbeto.android;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import lorbeto.yamarket.controller.MainMenuHandler;

public class DrTabActivityBase extends YABaseActivity {
	
	protected boolean tabSelected;
	
	private MainMenuHandler optionsMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activity = this.getParent();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if( optionsMenu == null ){
			optionsMenu = new MainMenuHandler( activity, this );
			optionsMenu.inflateMenu( menu );
		}
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		this.optionsMenu.handleMenuItem(item);
		return super.onMenuItemSelected(featureId, item);
	}

}
