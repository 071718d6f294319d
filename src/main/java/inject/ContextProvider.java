package inject;

import android.content.Context;

/**
 * Supplies the application context; handed in by the caller.
 */
public interface ContextProvider {
    Context get();
}
