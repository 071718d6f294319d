/*
 * Is told of an event by its origin, name and params.
 */
package measurement;

import android.os.Bundle;

public interface EventInterceptor {
    void onEvent(String origin, String name, Bundle params);
}
