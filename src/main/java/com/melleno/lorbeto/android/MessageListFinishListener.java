/*
 * Navigation bar handler for the message list screen: the left button finishes the activity, and
 * the right button has no action at all.
 */
package com.melleno.lorbeto.android;

import lorbeto.navbar.NavigationListener;

class MessageListFinishListener implements NavigationListener
{
	final DrUserMessagelListActivity activity;

	MessageListFinishListener(DrUserMessagelListActivity drUserMessagelListActivity)
	{
		this.activity = drUserMessagelListActivity;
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
