/*
 * A Play services client that wraps its connection binder in IdentityServiceProxy, which sends
 * calls one way so that answers arrive on a callback.
 */
package identity;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.common.internal.BaseGmsClient;

public final class IdentityClient extends BaseGmsClient {
    public IdentityClient(Context context) {
        super(context);
    }

    @Override
    protected IInterface createServiceInterface(IBinder binder) {
        return new IdentityServiceProxy(binder);
    }
}
