package support;

import android.content.Context;

import provision.TypedFactory;

/**
 * A service on a context, with the two factories and the version it was built with.
 */
public final class ContextService {
    public final Context context;
    public final TypedFactory firstFactory;
    public final TypedFactory secondFactory;
    public final int version;

    public ContextService(Context context, TypedFactory firstFactory, TypedFactory secondFactory, int version) {
        this.context = context;
        this.firstFactory = firstFactory;
        this.secondFactory = secondFactory;
        this.version = version;
    }
}
