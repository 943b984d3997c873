/*
 * When the settings link is clicked, starts the social account settings screen from the slogan
 * activity's context, just as the other settings click listener does.
 */
package com.melleno.lorbeto.android;

import android.content.Intent;
import android.view.View;

class OpenSettingsLinkClickListener implements View.OnClickListener
{
	final DrWriteSloganActivity activity;

	OpenSettingsLinkClickListener(DrWriteSloganActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		Intent localIntent = new Intent(this.activity.context, DrSnsSettingActivity.class);
		this.activity.context.startActivity(localIntent);
	}
}
