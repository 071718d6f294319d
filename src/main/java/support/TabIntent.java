/*
 * Pairs a tab's launch Intent with the options Bundle it is started with.
 */
package support;

import android.content.Intent;
import android.os.Bundle;

public final class TabIntent {
    public final Intent intent;
    public final Bundle startBundle;

    public TabIntent(Intent intent, Bundle startBundle) {
        this.intent = intent;
        this.startBundle = startBundle;
    }
}
