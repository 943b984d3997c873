/*
 * On click, asks the write-slogan activity whether the slogan is new and, if so, clears its chosen
 * image. The check runs at click time, not at construction.
 */
package com.melleno.lorbeto.android;

import android.view.View;

class SloganImageClearClickListener
implements View.OnClickListener
{
	final DrWriteSloganActivity activity;

	SloganImageClearClickListener(DrWriteSloganActivity activity)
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
