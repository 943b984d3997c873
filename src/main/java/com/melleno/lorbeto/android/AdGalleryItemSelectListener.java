/*
 * Keeps the ad preview's dot indicator in step with the gallery: each selected position goes to
 * the indicator, and when the selection is lost the indicator falls back to the first dot.
 */
package com.melleno.lorbeto.android;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class AdGalleryItemSelectListener
implements AdapterView.OnItemSelectedListener
{
	final DrAdImagePreviewActivity activity;

	AdGalleryItemSelectListener(DrAdImagePreviewActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onItemSelected(AdapterView parent, View view, int i, long id)
	{
		this.activity.dotIndicator.setCurrent(i);
		// Logs the gallery's visible range; this has no effect on the indicator.
		Log.i("test", "gallery.getFirstVisiblePosition()==" + this.activity.gallery.getFirstVisiblePosition());
		Log.i("test", "gallery.getLastVisiblePosition()==" + this.activity.gallery.getLastVisiblePosition());
	}

	@Override
	public void onNothingSelected(AdapterView parent)
	{
		this.activity.dotIndicator.setCurrent(0);
	}
}
