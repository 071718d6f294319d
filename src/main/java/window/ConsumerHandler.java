package window;

import callbacks.Callback;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import types.ClassReference;

/**
 * Answers a java.util.function.Consumer proxy: accept hands the value, of the consumed type, to
 * the callback; equals, hashCode and toString answer for the proxy itself, so that a component
 * can find it again to remove it.
 */
public final class ConsumerHandler implements InvocationHandler {
    private final ClassReference consumedType;
    private final Callback callback;

    public ConsumerHandler(ClassReference consumedType, Callback callback) {
        this.consumedType = consumedType;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        switch(method.getName()) {
            case "accept": {
                this.callback.invoke(this.consumedType.cast(args[0]));
                return null;
            }
            case "equals": {
                return proxy == args[0];
            }
            case "hashCode": {
                return System.identityHashCode(proxy);
            }
            case "toString": {
                return "Consumer of " + this.consumedType.type.getName();
            }
            default: {
                throw new UnsupportedOperationException(method.toString());
            }
        }
    }
}
