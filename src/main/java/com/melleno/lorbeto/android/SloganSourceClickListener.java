/*
 * Opens the image source dialog for the slogan. The ad item is looked up in the cache by the
 * slogan's ad id, and its images are passed only when the item exists and has a non-empty image
 * array; otherwise null is passed. The activity's context must be an Activity for the cast.
 */
package com.melleno.lorbeto.android;

import android.app.Activity;
import android.view.View;

import com.share.android.ImagePicker;

import lorbeto.yamarket.content.model.AdItem;

class SloganSourceClickListener implements View.OnClickListener
{
	final DrWriteSloganActivity activity;

	SloganSourceClickListener(DrWriteSloganActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		AdItem localAdItem = this.activity.app.getCacheStore().getItem(this.activity.slogan.getAdId());
		if ((localAdItem == null) || (localAdItem.getAdImages() == null) || (localAdItem.getAdImages().length() == 0))
			this.activity.showPickDialog(new ImagePicker((Activity) this.activity.context), null);
		else
			this.activity.showPickDialog(new ImagePicker((Activity) this.activity.context), localAdItem.getAdImages());
	}
}
