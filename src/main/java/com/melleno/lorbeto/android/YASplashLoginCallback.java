/*
 * Handles the login reply during splash. It passes the reply to the handler it was given, sets the
 * data-loaded bit that YASplashWaitRunnable polls for, and records whether the main screen may
 * open.
 */
package com.melleno.lorbeto.android;

import android.util.Log;

import com.share.net.RequestData;

import lorbeto.update.LoginResponseHandler;
import lorbeto.yamarket.content.callback.ResponseCallback;

class YASplashLoginCallback
  implements ResponseCallback
{
  final YASplashActivty splash;
  private final LoginResponseHandler loginHandler;

  YASplashLoginCallback(YASplashActivty paramYASplashActivty, LoginResponseHandler paramLoginHandler)
  {
    this.splash = paramYASplashActivty;
    this.loginHandler = paramLoginHandler;
  }

  public void onResponse(RequestData paramRequestData, int paramInt, String paramString, Object paramObject)
  {
    // The handler must process the response before isUpdated is read below.
    this.loginHandler.handleResponse(paramRequestData, paramInt, paramString, paramObject);
    // Setting the bit with OR keeps the other flag bits; the cast back to byte is needed because
    // byte arithmetic in Java produces an int.
    this.splash.initFlags = (byte)(this.splash.initFlags | this.splash.FLAG_DATA_LOADED);
    Log.i("test", "checkstate_checklogin");
    // The flag is set from isUpdated after handleResponse has run.
    this.splash.canEnterMain = this.loginHandler.isUpdated();
  }
}
