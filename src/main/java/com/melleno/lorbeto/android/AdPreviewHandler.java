/*
 * On any message, whatever its contents, re-reads the images from the activity's ad model and
 * repopulates the gallery on this handler's thread.
 */
package com.melleno.lorbeto.android;

import android.os.Handler;
import android.os.Message;

class AdPreviewHandler extends Handler
{
	final DrAdImagePreviewActivity activity;
	
	AdPreviewHandler(DrAdImagePreviewActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message paramMessage)
	{
		this.activity.populateGallery(this.activity.adModel.getAdImages());
	} 
}
