package com.melleno.lorbeto.android;

import android.util.Log;

import com.share.net.RequestData;

import lorbeto.update.UpdateChecker;
import lorbeto.yamarket.content.callback.ResponseCallback;

/**
 * Records the login-check response for the splash screen.
 */
class YASplashLoginCallback
  implements ResponseCallback
{
  final YASplashActivty splash;
  private final UpdateChecker updateChecker;

  YASplashLoginCallback(YASplashActivty paramYASplashActivty, UpdateChecker paramUpdateChecker)
  {
    this.splash = paramYASplashActivty;
    this.updateChecker = paramUpdateChecker;
  }

  public void onResponse(RequestData paramRequestData, int paramInt, String paramString, Object paramObject)
  {
    // The checker must process the response before isUpdated is read below.
    this.updateChecker.handleResponse(paramRequestData, paramInt, paramString, paramObject);
    // The | widens to int, so the byte cast is needed to store the flag back.
    this.splash.initFlags = (byte)(this.splash.initFlags | this.splash.FLAG_DATA_LOADED);
    Log.i("test", "checkstate_checklogin");
    this.splash.canEnterMain = this.updateChecker.isUpdated();
  }
}
