/*
 * Checks under Robolectric that credential and identity calls complete their TaskSource through a
 * binder callback. The first two tests send a call through TypedDelegate.accept with a client, and
 * expect the completion to fail with status 1 and the message No credential found. The third
 * writes a success answer by hand into each callback kind and checks that the answer's Bundle
 * becomes the result.
 */
package app.version;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.identitycredentials.GetCredentialRequest;

import credential.CredentialCallback;
import credential.CredentialClient;
import credential.CredentialRequest;

import identity.IdentityCallback;
import identity.IdentityClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tasks.TaskSource;

@RunWith(RobolectricTestRunner.class)
public class CredentialCallTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void identityCallIsAnsweredOnItsCompletion() {
        TaskSource completion = new TaskSource();
        // Type 9 carries a GetCredentialRequest. The failure text is the status, a colon and the
        // message, as IdentityCallback builds it.
        new TypedDelegate(9, new GetCredentialRequest(new Bundle())).accept(new IdentityClient(this.context), completion);
        assertEquals("1: No credential found", completion.getException().getMessage());
    }

    @Test
    public void credentialCallIsAnsweredOnItsCompletion() {
        TaskSource completion = new TaskSource();
        // Type 4 sends a CredentialRequest through a CredentialClient and fails the same way.
        new TypedDelegate(4, new CredentialRequest("user")).accept(new CredentialClient(this.context), completion);
        assertEquals("1: No credential found", completion.getException().getMessage());
    }

    @Test
    public void successAnswerCompletesWithResult() throws RemoteException {
        TaskSource identity = new TaskSource();
        // Each callback answers only the code it was built with: 1 here, and 2 for
        // CredentialCallback.
        answerSuccess(new IdentityCallback(1, identity), 1);
        assertEquals("found", ((Bundle)identity.getResult()).getString("credential"));
        TaskSource credential = new TaskSource();
        answerSuccess(new CredentialCallback(new CredentialRequest("user"), credential).asBinder(), 2);
        assertEquals("found", ((Bundle)credential.getResult()).getString("credential"));
    }

    /**
     * Builds the answer layout that IdentityCallback reads, an int status of 0 followed by the
     * result Bundle, and delivers it straight to the callback's binder.
     */
    private static void answerSuccess(IBinder callback, int code) throws RemoteException {
        Bundle result = new Bundle();
        result.putString("credential", "found");
        Parcel answer = Parcel.obtain();
        answer.writeInt(0);
        answer.writeBundle(result);
        // Binder.transact rewinds the parcel and calls onTransact directly on this thread, so the
        // result is set before the assertions run.
        callback.transact(code, answer, null, IBinder.FLAG_ONEWAY);
        answer.recycle();
    }
}
