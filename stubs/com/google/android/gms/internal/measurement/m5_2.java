// Stand-in for Google Play services' binder proxy base: writes the interface token and sends calls
// to the remote binder.
package com.google.android.gms.internal.measurement;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class m5_2 implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    protected m5_2(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    public final Parcel z() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(this.descriptor);
        return parcel;
    }

    public final void A(int code, Parcel data) {
        Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(code, data, reply, 0);
            reply.readException();
        }
        catch(RemoteException exception) {
            throw exception.rethrowAsRuntimeException();
        }
        finally {
            data.recycle();
            reply.recycle();
        }
    }
}
