/*
 * Navigation bar handler for the fan list screen: the left button finishes the activity and the
 * right button does nothing.
 */
package com.melleno.lorbeto.android;

import lorbeto.navbar.NavigationListener;

class FanListFinishListener implements NavigationListener
{
	final DrUserFanListActivity activity;

	FanListFinishListener(DrUserFanListActivity activity)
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
