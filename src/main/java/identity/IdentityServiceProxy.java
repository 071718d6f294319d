package identity;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class IdentityServiceProxy implements IdentityService {
    private final IBinder remote;

    public IdentityServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    /**
     * Sends the call one way, since the answer comes back on the callback it carries, and recycles
     * the parcel.
     */
    public void transact(int code, Parcel parcel) {
        try {
            this.remote.transact(code, parcel, null, IBinder.FLAG_ONEWAY);
        }
        catch(RemoteException exception) {
            throw exception.rethrowAsRuntimeException();
        }
        finally {
            parcel.recycle();
        }
    }
}
