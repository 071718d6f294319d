// Stand-in for Google Play services' remote call: runs a call on a client, completing the result.
package com.google.android.gms.common.api.internal;

public interface RemoteCall {
    void accept(Object client, Object result);
}
