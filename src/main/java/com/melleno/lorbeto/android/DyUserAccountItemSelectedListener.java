/*
 * Updates which bank fields are shown when the account form's selection changes.
 */
package com.melleno.lorbeto.android;

import android.view.View;
import android.widget.AdapterView;

class DyUserAccountItemSelectedListener
  implements AdapterView.OnItemSelectedListener
{
  final DyUserAccount account;

  DyUserAccountItemSelectedListener(DyUserAccount paramDyUserAccount)
  {
    this.account = paramDyUserAccount;
  }

  public void onItemSelected(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The selected position is passed unchanged, so the position order decides which visibility
    // applies.
    this.account.updateBankVisibility(paramInt);
  }

  /**
   * When nothing is selected, the bank field visibility is left as it was.
   */
  public void onNothingSelected(AdapterView<?> paramAdapterView)
  {
  }
}
