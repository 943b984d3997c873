/*
 * Logs an analytics event, then opens the ad page from the detail screen.
 */
package com.melleno.lorbeto.android;

import android.view.View;

import com.app.stats.AnalyticsUtil;

class YADetailAdClickListener
  implements View.OnClickListener
{
  final YADetailActivity activity;

  YADetailAdClickListener(YADetailActivity paramYADetailActivity)
  {
    this.activity = paramYADetailActivity;
  }

  public void onClick(View paramView)
  {
    // The event is logged before the page opens, so it counts every click.
    AnalyticsUtil.onEvent(this.activity.app, "GoAdPage");
    this.activity.openPage();
  }
}
