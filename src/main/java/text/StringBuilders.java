/*
 * Appends value, then tail, and returns the builder's whole text, including any earlier contents.
 */
package text;

public final class StringBuilders {
    private StringBuilders() {
    }

    public static String appendTail(StringBuilder builder, String value, String tail) {
        return builder.append(value).append(tail).toString();
    }
}
