/*
 * Closes the help activity whenever the view this listener is attached to is clicked.
 */
package com.melleno.lorbeto.android;

import android.view.View;

class DyHelpFinishListener
  implements View.OnClickListener
{
  final DyHelpActivity activity;

  DyHelpFinishListener(DyHelpActivity paramDyHelpActivity)
  {
    this.activity = paramDyHelpActivity;
  }

  public void onClick(View paramView)
  {
    this.activity.finish();
  }
}
