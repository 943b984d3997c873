/*
 * Finishes the beginner guide activity when its next button is clicked on the last page.
 */
package com.melleno.lorbeto.android;

import android.view.View;

class DrBeginnerGuideNextListener
  implements View.OnClickListener
{
  final DrBeginnerGuideActivity activity;

  DrBeginnerGuideNextListener(DrBeginnerGuideActivity paramDrBeginnerGuideActivity)
  {
    this.activity = paramDrBeginnerGuideActivity;
  }

  public void onClick(View paramView)
  {
    // With three dots the last index is 2, so the activity finishes only when current equals 2; on
    // earlier pages the click does nothing.
    if (this.activity.dotIndicator.getCurrent() == -1 + this.activity.dotIndicator.getCount())
      this.activity.finish();
  }
}
