package credential;

import android.os.IBinder;
import android.os.IInterface;

import identity.IdentityCallback;

import tasks.TaskSource;

/**
 * The callback of a credential call (code 2), holding the request that it answers.
 */
public final class CredentialCallback extends IdentityCallback implements IInterface {
    public final CredentialRequest request;

    public CredentialCallback(CredentialRequest request, TaskSource completion) {
        super(2, completion);
        this.request = request;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
