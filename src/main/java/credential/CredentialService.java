/*
 * Wraps the credential service binder, handing the ICredentialService interface descriptor to its
 * base class.
 */
package credential;

import android.os.IBinder;

import com.google.android.gms.internal.measurement.m5_2;

public final class CredentialService extends m5_2 {
    public CredentialService(IBinder remote) {
        super(remote, "com.google.android.gms.credential.internal.ICredentialService");
    }
}
