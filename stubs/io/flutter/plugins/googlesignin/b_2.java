// Stand-in for the Flutter Google Sign-In plugin's helper that throws NullPointerException.
package io.flutter.plugins.googlesignin;

public final class b_2 {
    private b_2() {
    }

    public static void m(String message) {
        throw new NullPointerException(message);
    }
}
