/*
 * Navigation bar handler for the user profile screen: the left button finishes the activity and
 * the right button does nothing.
 */
package com.melleno.lorbeto.android;

import lorbeto.navbar.NavigationListener;

class UserInfoFinishListener implements NavigationListener
{
	final DrViewUserInfoActivity activity;

	UserInfoFinishListener(DrViewUserInfoActivity activity)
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
