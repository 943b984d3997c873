/*
 * Shows or hides the preview activity's panel in response to taps and zoom on the image. It reads
 * the click time that DrAdImagePreviewItemClickListener records.
 */
package com.melleno.lorbeto.android;

import com.share.view.ZoomListener;

class DrAdImagePreviewGestureListener
  implements ZoomListener
{
  final DrAdImagePreviewActivity activity;

  DrAdImagePreviewGestureListener(DrAdImagePreviewActivity paramDrAdImagePreviewActivity)
  {
    this.activity = paramDrAdImagePreviewActivity;
  }

  public void onSingleClick()
  {
    // A single click acts only within 370 ms of the last item click, and passes the activity's
    // current isPanelHidden flag to togglePanel.
    if (System.currentTimeMillis() - this.activity.lastItemClickTime < 370L)
      this.activity.togglePanel(this.activity.isPanelHidden);
  }

  public void onZoom(float paramFloat)
  {
    // A zoom factor above 1.0, such as 1.5, calls togglePanel(false); a factor of 1.0 or below
    // does nothing.
    if (paramFloat > 1.0F)
      this.activity.togglePanel(false);
  }
}
