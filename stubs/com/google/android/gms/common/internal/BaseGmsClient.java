// Stand-in for Google Play services' client base: instead of binding to the Play services app, it
// connects to the GooglePlayServices stand-in binder, and the subclass makes its service of it.
package com.google.android.gms.common.internal;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;

public abstract class BaseGmsClient {
    private final Context context;
    private IInterface service;

    protected BaseGmsClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return this.context;
    }

    public synchronized IInterface getService() {
        if(this.service == null) {
            this.service = this.createServiceInterface(new GooglePlayServices());
        }
        return this.service;
    }

    protected abstract IInterface createServiceInterface(IBinder binder);
}
