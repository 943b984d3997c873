package com.melleno.lorbeto.android.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of TaIService for a binder in another process. send packs the interface token and
 * the string, runs a blocking transaction and unpacks the reply, so any exception thrown by the
 * service comes back here as a RemoteException.
 */
class TaServiceProxy implements TaIService {
    TaServiceProxy(IBinder remote) {
        this.mRemote = remote;
    }

    private IBinder mRemote;

    @Override
    public IBinder asBinder() {
        return this.mRemote;
    }

    @Override
    public void send(String text) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
            _data.writeInterfaceToken(TaServiceStub.DESCRIPTOR);
            _data.writeString(text);
            this.mRemote.transact(TaServiceStub.TRANSACTION_send, _data, _reply, 0);
            // Rethrows any exception that the remote onTransact wrote into the reply.
            _reply.readException();
        }
        finally {
            // Runs even when the transaction throws, so both pooled parcels are always handed
            // back.
            _reply.recycle();
            _data.recycle();
        }
    }
}
