/*
 * Finishes the slogan activity whenever the view this listener is attached to is clicked, without
 * checking which view it is.
 */
package com.melleno.lorbeto.android;

import android.view.View;

class DrAdOfSloganCloseListener
  implements View.OnClickListener
{
  final DrAdOfSloganActivity activity;

  DrAdOfSloganCloseListener(DrAdOfSloganActivity paramDrAdOfSloganActivity)
  {
    this.activity = paramDrAdOfSloganActivity;
  }

  public void onClick(View paramView)
  {
    this.activity.finish();
  }
}
