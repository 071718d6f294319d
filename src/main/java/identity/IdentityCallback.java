package identity;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import tasks.TaskSource;

/**
 * The binder that Google Play services answers a call on, under the call's code: status 0 and a
 * result Bundle complete the completion with that Bundle; any other status and a message fail it.
 */
public class IdentityCallback extends Binder {
    private final int code;
    private final TaskSource completion;

    public IdentityCallback(int code, TaskSource completion) {
        this.code = code;
        this.completion = completion;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if(code != this.code) {
            return super.onTransact(code, data, reply, flags);
        }
        int status = data.readInt();
        if(status == 0) {
            this.completion.setResult(data.readBundle(Bundle.class.getClassLoader()));
        }
        else {
            this.completion.setException(new Exception(status + ": " + data.readString()));
        }
        return true;
    }
}
