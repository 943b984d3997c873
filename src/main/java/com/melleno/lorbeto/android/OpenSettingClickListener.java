/*
 * On click, opens the social account settings screen with an explicit intent, started from the
 * slogan activity's context rather than from the view.
 */
package com.melleno.lorbeto.android;

import android.content.Intent;
import android.view.View;

class OpenSettingClickListener implements View.OnClickListener
{
	final DrWriteSloganActivity activity;

	OpenSettingClickListener(DrWriteSloganActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(this.activity.context, DrSnsSettingActivity.class);
		this.activity.context.startActivity(intent);
	}
}
