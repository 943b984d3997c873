/*
 * Navigation bar handler for the write-message screen: the left button finishes the activity, and
 * the right button has no action.
 */
package com.melleno.lorbeto.android;

import lorbeto.navbar.NavigationListener;

class MessageFinishListener implements NavigationListener
{
	final DrWriteMessageActivity activity;

	MessageFinishListener(DrWriteMessageActivity drWriteMessageActivity)
	{
		this.activity = drWriteMessageActivity;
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
