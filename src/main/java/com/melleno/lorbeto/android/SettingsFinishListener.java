/*
 * Navigation bar handler for the social settings screen: the left button finishes the activity and
 * the right button does nothing.
 */
package com.melleno.lorbeto.android;

import lorbeto.navbar.NavigationListener;

class SettingsFinishListener implements NavigationListener
{
	final DrSnsSettingActivity activity;

	SettingsFinishListener(DrSnsSettingActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onLeftClick()
	{
		this.activity.finish();
	}

	@Override
	public void onRightClick()
	{
	}
}
