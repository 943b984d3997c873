/*
 * Keeps the guide's dot indicator and its play button in step with the page the gallery has
 * selected.
 */
package com.melleno.lorbeto.android;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class DrBeginnerGuideSelectListener
  implements AdapterView.OnItemSelectedListener
{
  final DrBeginnerGuideActivity activity;

  DrBeginnerGuideSelectListener(DrBeginnerGuideActivity paramDrBeginnerGuideActivity)
  {
    this.activity = paramDrBeginnerGuideActivity;
  }

  public void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The dot index is updated first, because the visibility check below reads it back.
    this.activity.dotIndicator.setCurrent(paramInt);
    // INVISIBLE, not GONE, so the button keeps its space on earlier pages.
    this.activity.goPlayView.setVisibility(this.activity.dotIndicator.getCurrent() == -1 + this.activity.dotIndicator.getCount() ? View.VISIBLE : View.INVISIBLE);
    ((TextView)this.activity.goPlayView).getPaint().setFakeBoldText(true);
  }

  public void onNothingSelected(AdapterView<?> paramAdapterView)
  {
    // When nothing is selected the indicator goes back to the first dot, but the play button keeps
    // its last visibility.
    this.activity.dotIndicator.setCurrent(0);
  }
}
