package provision;

/**
 * A factory whose product is chosen by its type.
 */
public final class TypedFactory {
    public final int type;

    public TypedFactory(int type) {
        this.type = type;
    }
}
