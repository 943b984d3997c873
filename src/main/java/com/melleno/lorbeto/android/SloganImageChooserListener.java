/*
 * Acts on the image source chosen in the slogan's picker dialog: item 0 takes a photo, item 1
 * picks an existing image, and item 2 opens the ad image selection screen. Any other index does
 * nothing.
 */
package com.melleno.lorbeto.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.share.android.ImagePicker;

import org.json.JSONArray;

class SloganImageChooserListener implements DialogInterface.OnClickListener
{
	final DrWriteSloganActivity activity;
	private final ImagePicker imageSource;
	private final JSONArray imageAssets;

	SloganImageChooserListener(DrWriteSloganActivity activity, ImagePicker imagePicker, JSONArray paramJSONArray)
	{
		this.activity = activity;
		this.imageSource = imagePicker;
		this.imageAssets = paramJSONArray;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		Intent intent;
		switch (paramInt)
			{
			default:
				break;
			case 0:
				this.imageSource.capturePhoto();
				break;
			case 1:
				this.imageSource.pickImage();
				break;
			case 2:
				intent = new Intent(this.activity.context, DrSelectImageActivity.class);
				Bundle paramDialog = new Bundle();
				// The ad's image list travels as a JSON string under adImageAsset, and the result
				// comes back to the slogan activity with request code 2.
				paramDialog.putString("adImageAsset", this.imageAssets.toString());
				intent.putExtras(paramDialog);
				this.activity.startActivityForResult(intent, 2);
				break;
			}
	}
}
