/*
 * Handles the confirm button of the duplicate-content dialog by submitting the already parsed post
 * again. The delay passed is the activity's stored delay time when its delay option is checked,
 * and 0 otherwise.
 */
package com.melleno.lorbeto.android;

import android.content.DialogInterface;

import lorbeto.yamarket.content.model.Post;

class DuplicateSloganDialogListener implements DialogInterface.OnClickListener
{
	final SloganPostCallback owner;
	private final Post slogan;

	DuplicateSloganDialogListener(SloganPostCallback callback, Post newSlogan)
	{
		this.owner = callback;
		this.slogan = newSlogan;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		long l = this.owner.activity.isDelayChecked() ? this.owner.activity.delayTime : 0L;
		this.owner.activity.submitSlogan(this.slogan, l);
	}
}
