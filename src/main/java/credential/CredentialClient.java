/*
 * A Play services client that wraps its connection binder in a CredentialService; the credential
 * test passes it, with a TaskSource, to TypedDelegate's accept.
 */
package credential;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.common.internal.BaseGmsClient;

public final class CredentialClient extends BaseGmsClient {
    public CredentialClient(Context context) {
        super(context);
    }

    @Override
    protected IInterface createServiceInterface(IBinder binder) {
        return new CredentialService(binder);
    }
}
