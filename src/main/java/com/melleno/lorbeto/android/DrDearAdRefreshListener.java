/*
 * Turns a pull on the refresh view into a page reload of the ad activity.
 */
package com.melleno.lorbeto.android;

import com.share.view.RefreshListener;
import com.share.view.TaPushRefreshView;

class DrDearAdRefreshListener
  implements RefreshListener
{
  final DrDearAdActivity activity;
  private final TaPushRefreshView refreshView;

  DrDearAdRefreshListener(DrDearAdActivity paramDrDearAdActivity, TaPushRefreshView paramTaPushRefreshView)
  {
    this.activity = paramDrDearAdActivity;
    this.refreshView = paramTaPushRefreshView;
  }

  public void onRefresh()
  {
    // The same refresh view is handed to the callback so that the callback can end the refresh
    // once loadPage responds.
    this.activity.loadPage(new DrDearAdRefreshCallback(this, this.refreshView), true);
  }
}
