package com.melleno.lorbeto.android.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface whose only call sends one string to the service.
 */
public interface TaIService extends IInterface {
    public void send(String text) throws RemoteException;
}
