// Stand-in for androidx profileinstaller's receiver. Installing an ART profile is the host
// runtime's work, which Robolectric does not have, so this receiver installs nothing; its result
// code is set through the platform's BroadcastReceiver.setResultCode.
package androidx.profileinstaller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ProfileInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
