package com.melleno.lorbeto.android;

import android.view.View;

class SloganSubmitClickListener
implements View.OnClickListener
{
	final DrWriteSloganActivity activity;

	SloganSubmitClickListener(DrWriteSloganActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		  // Only a new slogan is affected. For others the click does nothing.
		  if (activity.isNewSlogan())
		      this.activity.clearImage();
	}
}
