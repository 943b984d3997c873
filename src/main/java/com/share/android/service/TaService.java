/*
 * Base for a bound Android service completed by subclasses through initialize and handleCommand.
 * Every client gets the one CommandBinder made in the constructor, with this service as both owner
 * and service, and its send calls handleCommand. Other lifecycle overrides only log.
 */
package com.share.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public abstract class TaService extends Service {

    private CommandBinder binder;

    public TaService() {
        binder = new CommandBinder(this,this);
    }

    public abstract TaService getService();

    public abstract void initialize();

    /**
     * May receive null when the JSON lacked an integer commandType.
     */
    public abstract Object handleCommand(Command command);

    @Override
    public IBinder onBind(Intent intent) {
        Log.i("TaService", "QuService onBind");
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Subclass setup runs after the framework's own onCreate.
        initialize();
        Log.i("TaService", "QuService onCreate");
    }

    @Override
    public void onDestroy() {
        Log.i("TaService", "QuService onDestroy");
        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        Log.i("TaService", "QuService onRebind");
        super.onRebind(intent);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.i("TaService", "QuService onStart");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.i("TaService", "QuService onUnbind");
        return super.onUnbind(intent);
    }

}
