/*
 * Opens a detail sub-page from the ad detail screen. The tag is fixed per listener, and the click
 * passes it with the activity's ad to openAdDetail.
 */
package com.melleno.lorbeto.android;

import android.view.View;

/**
 * Opens the sub-page for the tag fixed at construction.
 */
class YADetailDescriptionOpenClickListener
  implements View.OnClickListener
{
  final YADetailActivity activity;
  private final String tag;

  YADetailDescriptionOpenClickListener(YADetailActivity paramYADetailActivity, String paramString)
  {
    this.activity = paramYADetailActivity;
    this.tag = paramString;
  }

  public void onClick(View paramView)
  {
    // ad is read at click time, so the latest loaded data is passed.
    this.activity.openAdDetail(this.tag, this.activity.ad);
  }
}
