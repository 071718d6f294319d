package types;

/**
 * The type of the values that a consumer takes.
 */
public final class ClassReference {
    public final Class<?> type;

    public ClassReference(Class<?> type) {
        this.type = type;
    }

    public Object cast(Object value) {
        return this.type.cast(value);
    }
}
