package launcher;

import android.content.Intent;

/**
 * Launches an intent; handed in by the caller.
 */
public interface IntentLauncher {
    void launch(Intent intent);
}
