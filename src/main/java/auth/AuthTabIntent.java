/*
 * Holds the one Intent that an auth-tab launch carries.
 */
package auth;

import android.content.Intent;

public final class AuthTabIntent {
    public final Intent intent;

    public AuthTabIntent(Intent intent) {
        this.intent = intent;
    }
}
