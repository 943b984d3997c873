/*
 * Puts the loaded bitmap into the slogan activity's image view; the integer passed with the result
 * is ignored.
 */
package com.melleno.lorbeto.android;

import com.common.core.data.model.ImageResult;

import lorbeto.yamarket.content.callback.ImageCallback;

class SloganImageLoadCallback
implements ImageCallback
{
	final DrWriteSloganActivity activity;

	SloganImageLoadCallback(DrWriteSloganActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onImage(int paramInt, ImageResult result)
	{
		this.activity.sloganImage.setImageBitmap(result.getBitmap());
	}
}
