package com.melleno.lorbeto.android.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service side of TaIService: a subclass supplies send, and this class unpacks incoming
 * transactions into calls to it. asInterface picks how a client reaches the service. It gives null
 * for a null binder, the local object when the binder lives in the same process, and a
 * TaServiceProxy otherwise. Both sides must agree on DESCRIPTOR, the transaction code, and the
 * order in which fields are written.
 */
public abstract class TaServiceStub extends Binder implements TaIService {
    static final String DESCRIPTOR = "com.melleno.lorbeto.android.aidl.TaIService";

    static final int TRANSACTION_send = IBinder.FIRST_CALL_TRANSACTION + 0;

    public TaServiceStub() {
        // Registers this object under DESCRIPTOR, which is what lets queryLocalInterface in
        // asInterface return it directly.
        this.attachInterface(this, DESCRIPTOR);
    }

    public static TaIService asInterface(IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null) && (iin instanceof TaIService))) {
            return ((TaIService) iin);
        }
        return new TaServiceProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_send: {
                // Checks that the caller wrote the same interface token as TaServiceProxy, then
                // reads the string in the order it was written.
                data.enforceInterface(DESCRIPTOR);
                String text = data.readString();
                this.send(text);
                reply.writeNoException();
                return true;
            }
        }
        // Codes not handled here fall back to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
