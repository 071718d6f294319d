// Stand-in for Google Play services, the remote end of the credential calls (a sign-in service,
// not rebuilt here). It reads each call as the client writes it (interface token, callback,
// request or value, metadata) and answers the callback, on the call's own code, that no
// credential was found: status 1 and a message, where status 0 and a result Bundle would be
// a success.
package com.google.android.gms.common.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.ApiMetadata;
import com.google.android.gms.identitycredentials.GetCredentialRequest;

public final class GooglePlayServices extends Binder {
    static final String IDENTITY_SERVICE = "com.google.android.gms.identitycredentials.internal.IIdentityCredentialService";
    static final String CREDENTIAL_SERVICE = "com.google.android.gms.credential.internal.ICredentialService";

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if(code != 1 && code != 2) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(code == 1 ? IDENTITY_SERVICE : CREDENTIAL_SERVICE);
        IBinder callback = data.readStrongBinder();
        Object request = code == 1 ? data.readTypedObject(GetCredentialRequest.CREATOR) : data.readString();
        ApiMetadata metadata = data.readTypedObject(ApiMetadata.CREATOR);
        if(request == null || metadata == null) {
            throw new IllegalArgumentException("Call without request or metadata");
        }
        if(reply != null) {
            reply.writeNoException();
        }
        Parcel answer = Parcel.obtain();
        try {
            answer.writeInt(1);
            answer.writeString("No credential found");
            callback.transact(code, answer, null, IBinder.FLAG_ONEWAY);
        }
        finally {
            answer.recycle();
        }
        return true;
    }
}
