/*
 * Logs an analytics event, then opens the slogan editor if the user is logged in.
 */
package com.melleno.lorbeto.android;

import android.view.View;

import com.app.stats.AnalyticsUtil;
import com.melleno.ui.UiUtils;

class YADetailSloganWriteClickListener
  implements View.OnClickListener
{
  final YADetailActivity activity;

  YADetailSloganWriteClickListener(YADetailActivity paramYADetailActivity)
  {
    this.activity = paramYADetailActivity;
  }

  public void onClick(View paramView)
  {
    // The event is logged before the login check, so clicks from users who are not logged in are
    // counted too.
    AnalyticsUtil.onEvent(this.activity.app, "WirteSlogan");
    // If checkLoggedIn returns false, the editor does not open.
    if (UiUtils.checkLoggedIn(this.activity.context))
      this.activity.openWriteSlogan();
  }
}
