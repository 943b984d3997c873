/*
 * Ends the pull-to-refresh animation once the page load started by DrDearAdRefreshListener gets
 * its response.
 */
package com.melleno.lorbeto.android;

import com.share.net.RequestData;
import com.share.view.TaPushRefreshView;

import lorbeto.yamarket.content.callback.ResponseCallback;

class DrDearAdRefreshCallback
  implements ResponseCallback
{
  final DrDearAdRefreshListener parent;
  private final TaPushRefreshView refreshView;

  DrDearAdRefreshCallback(DrDearAdRefreshListener paramDrDearAdRefreshListener, TaPushRefreshView paramTaPushRefreshView)
  {
    this.parent = paramDrDearAdRefreshListener;
    this.refreshView = paramTaPushRefreshView;
  }

  public void onResponse(RequestData paramRequestData, int paramInt, String paramString, Object paramObject)
  {
    // This runs for every response whatever its status, message or data, and marks the refresh as
    // finished with the current time and an empty label.
    this.refreshView.finishRefresh(true, System.currentTimeMillis(), "");
  }
}
