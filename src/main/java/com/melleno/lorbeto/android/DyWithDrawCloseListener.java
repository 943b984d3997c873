package com.melleno.lorbeto.android;

import android.view.View;

/**
 * Calls the same activity handler as the retry button.
 */
class DyWithDrawCloseListener
  implements View.OnClickListener
{
  final DyWithDrawActivity activity;

  DyWithDrawCloseListener(DyWithDrawActivity paramDyWithDrawActivity)
  {
    this.activity = paramDyWithDrawActivity;
  }

  public void onClick(View paramView)
  {
    this.activity.openUserAccount();
  }
}
