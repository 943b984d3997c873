/*
 * Holds the connection to the app's bound service. On connect it unwraps the binder into a
 * DrThisService, stores it on the app, and gives it to the user manager.
 */
package com.melleno.lorbeto.android;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.melleno.lorbeto.android.aidl.TaServiceStub;
import com.share.android.service.CommandBinder;

class YAThisAppServiceConnection
  implements ServiceConnection
{
  final YAThisApp app;

  YAThisAppServiceConnection(YAThisApp paramYAThisApp)
  {
    this.app = paramYAThisApp;
  }

  public void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder)
  {
    Log.i("YAThisApp", "onServiceConnected");
    // The result of asInterface is cast to CommandBinder, and the service is then reached through
    // two getService calls.
    CommandBinder localCommandBinder = (CommandBinder)TaServiceStub.asInterface(paramIBinder);
    this.app.service = ((DrThisService)localCommandBinder.getService().getService());
    // The user manager gets the same instance that was just stored on the app.
    this.app.getUserManager().setService(this.app.service);
  }

  public void onServiceDisconnected(ComponentName paramComponentName)
  {
    // On disconnect the event is only logged; app.service and the user manager keep the old
    // reference.
    Log.i("YAThisApp", "onServiceDisconnected");
  }
}
