/*
 * Shows the user's income on the earnings screen each time a message arrives.
 */
package com.melleno.lorbeto.android;

import android.os.Handler;
import android.os.Message;

import com.share.util.StringUtils;

class DyUserEarnHandler extends Handler
{
  final DyUserEarnActivity activity;

  DyUserEarnHandler(DyUserEarnActivity paramDyUserEarnActivity)
  {
    this.activity = paramDyUserEarnActivity;
  }

  public void handleMessage(Message paramMessage)
  {
    // The message itself is ignored, and the value shown is always ratio 0 from earnView.
    double d = this.activity.earnView.getRatio(0);
    // The value is formatted to two decimal places and follows a fixed income label with the yuan
    // sign.
    this.activity.queryCountView.setText("收入￥" + StringUtils.formatDecimal(d, 2));
  }
}
