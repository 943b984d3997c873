/*
 * Starts the login flow for the item the user tapped in the login screen's list.
 */
package com.melleno.lorbeto.android;

import android.view.View;
import android.widget.AdapterView;

class DrLoginItemClickListener
  implements AdapterView.OnItemClickListener
{
  final DrLoginActivity activity;

  DrLoginItemClickListener(DrLoginActivity paramDrLoginActivity)
  {
    this.activity = paramDrLoginActivity;
  }

  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The adapter item must be an Integer, which is passed as the argument to startAuthFlow; any
    // other type fails the cast.
    this.activity.startAuthFlow(((Integer)paramAdapterView.getItemAtPosition(paramInt)).intValue());
  }
}
