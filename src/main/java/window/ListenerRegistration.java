/*
 * Undoes one listener registration by reflectively calling the component's remove method with the
 * consumer that was added. A reflection failure, or an exception thrown by remove itself, is
 * wrapped in an IllegalStateException.
 */
package window;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Removes the consumer that was added to the component, through the component's remove method.
 */
public final class ListenerRegistration {
    private final Method removeMethod;
    private final Object component;
    private final Object consumer;

    public ListenerRegistration(Method removeMethod, Object component, Object consumer) {
        this.removeMethod = removeMethod;
        this.component = component;
        this.consumer = consumer;
    }

    public void remove() {
        try {
            // This must be the same proxy instance that was added, because the proxy's equals
            // compares identity.
            this.removeMethod.invoke(this.component, this.consumer);
        }
        catch(IllegalAccessException | InvocationTargetException exception) {
            throw new IllegalStateException("Cannot remove the window layout listener", exception);
        }
    }
}
