/*
 * Navigation bar handler for the system notice list screen: the left button finishes the activity,
 * and the right button has no action.
 */
package com.melleno.lorbeto.android;

import lorbeto.navbar.NavigationListener;

class SysNoticeFinishListener implements NavigationListener
{
	final DrUserSysNoticeListActivity activity;

	SysNoticeFinishListener(DrUserSysNoticeListActivity drUserSysNoticeListActivity)
	{
		this.activity = drUserSysNoticeListActivity;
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
