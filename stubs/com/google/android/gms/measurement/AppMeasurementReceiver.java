// Stand-in for Google Play services' measurement receiver: a plain BroadcastReceiver, since the
// measurement service that it wakes is not here.
package com.google.android.gms.measurement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppMeasurementReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
