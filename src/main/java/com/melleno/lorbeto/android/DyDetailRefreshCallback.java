/*
 * Ends the refresh animation on the detail activity when the slogan request started by
 * DyDetailRefreshListener gets its response.
 */
package com.melleno.lorbeto.android;

import com.share.net.RequestData;

import lorbeto.yamarket.content.callback.ResponseCallback;

class DyDetailRefreshCallback
  implements ResponseCallback
{
  final DyDetailRefreshListener parent;

  DyDetailRefreshCallback(DyDetailRefreshListener paramDyDetailRefreshListener)
  {
    this.parent = paramDyDetailRefreshListener;
  }

  public void onResponse(RequestData paramRequestData, int paramInt, String paramString, Object paramObject)
  {
    // The refresh view is reached through the parent listener's activity, and is finished on every
    // response regardless of the status code.
    this.parent.activity.refreshView.finishRefresh(true, System.currentTimeMillis(), "");
  }
}
