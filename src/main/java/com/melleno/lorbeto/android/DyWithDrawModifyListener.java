/*
 * Forwards every click to openUserAccount on the withdraw activity given at construction,
 * whichever view was clicked.
 */
package com.melleno.lorbeto.android;

import android.view.View;

/**
 * Calls the same activity handler as the set-account button.
 */
class DyWithDrawModifyListener
  implements View.OnClickListener
{
  final DyWithDrawActivity activity;

  DyWithDrawModifyListener(DyWithDrawActivity paramDyWithDrawActivity)
  {
    this.activity = paramDyWithDrawActivity;
  }

  public void onClick(View paramView)
  {
    this.activity.openUserAccount();
  }
}
