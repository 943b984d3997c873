/*
 * Handles a choice in the social-network list dialog: the dialog is closed and the zero-based item
 * index is shifted by one, so the first item starts binding type 1.
 */
package com.melleno.lorbeto.android;

import android.content.DialogInterface;

class SettingDialogClickListener
implements DialogInterface.OnClickListener
{
	final DrSnsSettingActivity activity;

	SettingDialogClickListener(DrSnsSettingActivity drSnsSettingActivity)
	{
		this.activity = drSnsSettingActivity;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int which)
	{
		paramDialogInterface.dismiss();
		this.activity.startSnsBind(which + 1);
	}
}
