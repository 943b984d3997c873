/*
 * Reloads the detail activity's slogans when the user pulls to refresh.
 */
package com.melleno.lorbeto.android;

import com.share.view.RefreshListener;

class DyDetailRefreshListener
  implements RefreshListener
{
  final YADetailActivity activity;

  DyDetailRefreshListener(YADetailActivity paramYADetailActivity)
  {
    this.activity = paramYADetailActivity;
  }

  public void onRefresh()
  {
    // A callback is made for each refresh; it ends that refresh when its response arrives.
    this.activity.requestSlogans(new DyDetailRefreshCallback(this), true);
  }
}
