package compat;

import android.app.BroadcastOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Broadcasts with options, for API 34 and up.
 */
public final class BroadcastCompat {
    private BroadcastCompat() {
    }

    /**
     * Shares the sender's identity with the receivers.
     */
    public static BroadcastOptions prepareOptions(BroadcastOptions options) {
        options.setShareIdentityEnabled(true);
        return options;
    }

    public static void sendBroadcast(Context context, Intent intent, Bundle options) {
        context.sendBroadcast(intent, null, options);
    }
}
