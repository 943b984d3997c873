/*
 * Makes a click on the attached view show the account's setting view.
 */
package com.melleno.lorbeto.android;

import android.view.View;

class DyUserAccountClickListener
  implements View.OnClickListener
{
  final DyUserAccount account;

  DyUserAccountClickListener(DyUserAccount paramDyUserAccount)
  {
    this.account = paramDyUserAccount;
  }

  public void onClick(View paramView)
  {
    this.account.showSettingView();
  }
}
