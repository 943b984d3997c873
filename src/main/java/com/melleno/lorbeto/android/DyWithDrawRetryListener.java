package com.melleno.lorbeto.android;

import android.view.View;

/**
 * Calls the same activity handler as the close button.
 */
class DyWithDrawRetryListener
  implements View.OnClickListener
{
  final DyWithDrawActivity activity;

  DyWithDrawRetryListener(DyWithDrawActivity paramDyWithDrawActivity)
  {
    this.activity = paramDyWithDrawActivity;
  }

  public void onClick(View paramView)
  {
    this.activity.openUserAccount();
  }
}
