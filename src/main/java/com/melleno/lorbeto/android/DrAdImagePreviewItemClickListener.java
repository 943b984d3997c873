/*
 * Records the time of every item click on the preview's adapter view.
 * DrAdImagePreviewGestureListener later checks that time to decide whether a single click may
 * toggle the panel.
 */
package com.melleno.lorbeto.android;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class DrAdImagePreviewItemClickListener
  implements AdapterView.OnItemClickListener
{
  final DrAdImagePreviewActivity activity;

  DrAdImagePreviewItemClickListener(DrAdImagePreviewActivity paramDrAdImagePreviewActivity)
  {
    this.activity = paramDrAdImagePreviewActivity;
  }

  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The time is in milliseconds, the same unit as the 370 ms window the gesture listener
    // compares against.
    this.activity.lastItemClickTime = System.currentTimeMillis();
    Log.i("test", "itemclick");
  }
}
