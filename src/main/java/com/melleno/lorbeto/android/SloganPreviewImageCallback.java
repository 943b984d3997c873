/*
 * Shows the loaded preview bitmap in the slogan activity's image view and ignores the integer
 * argument, doing the same as the slogan image load callback.
 */
package com.melleno.lorbeto.android;

import com.common.core.data.model.ImageResult;

import lorbeto.yamarket.content.callback.ImageCallback;

class SloganPreviewImageCallback
implements ImageCallback
{
	final DrWriteSloganActivity activity;

	SloganPreviewImageCallback(DrWriteSloganActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onImage(int paramInt, ImageResult imageResult)
	{
		this.activity.sloganImage.setImageBitmap(imageResult.getBitmap());
	}
}
