package callbacks;

/**
 * Takes each value handed on; handed in by the caller.
 */
public interface Callback {
    void invoke(Object value);
}
