// Stand-in for the androidx fragment library's helper that throws IllegalStateException.
package androidx.fragment.app;

public final class t1_2 {
    private t1_2() {
    }

    public static void r(String message) {
        throw new IllegalStateException(message);
    }
}
