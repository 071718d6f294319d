/*
 * Stores the measurement service's state in a private SharedPreferences file, with one typed Pref
 * per key and a default used when the key is absent. Reads go through getAll, so a missing key
 * yields the default. Writes choose the editor call by the value's runtime type and apply in the
 * background. isSessionTimedOut compares a time with the stored last active time.
 */
package measurement;

import android.content.Context;
import android.content.SharedPreferences;

import base.Component;

/**
 * The service's stored state, in SharedPreferences.
 */
public final class MeasurementPrefs extends Component {
    /**
     * Thirty minutes: 30 * 60 * 1000 = 1,800,000 ms.
     */
    private static final long SESSION_TIMEOUT_MILLIS = 30 * 60 * 1000L;
    public final Pref<Boolean> measurementEnabled = new Pref<>("measurement_enabled", true);
    public final Pref<Boolean> deepLinkRetrieved = new Pref<>("deep_link_retrieved", false);
    public final Pref<Boolean> startNewSession = new Pref<>("start_new_session", false);
    public final Pref<Long> lastActiveTime = new Pref<>("last_active_time", 0L);
    public final Pref<Long> sessionId = new Pref<>("session_id", 0L);
    public final Pref<String> ffrValue = new Pref<>("ffr", null);
    private final SharedPreferences preferences;

    public MeasurementPrefs(MeasurementService owner) {
        super(owner);
        this.preferences = owner.context.getSharedPreferences("com.google.android.gms.measurement.prefs", Context.MODE_PRIVATE);
    }

    public boolean isSessionTimedOut(long now) {
        // The comparison is strictly greater. With a last active time of 0, now = 1,800,000 is not
        // timed out, but 1,800,001 is.
        return now - this.lastActiveTime.get() > SESSION_TIMEOUT_MILLIS;
    }

    public final class Pref<T> {
        private final String key;
        private final T defaultValue;

        Pref(String key, T defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        @SuppressWarnings("unchecked")
        public T get() {
            Object value = MeasurementPrefs.this.preferences.getAll().get(this.key);
            // A key never written, or since removed, yields the default given at construction,
            // such as true for measurement_enabled.
            return value == null ? this.defaultValue : (T)value;
        }

        public void set(T value) {
            SharedPreferences.Editor editor = MeasurementPrefs.this.preferences.edit();
            if(value instanceof Boolean) {
                editor.putBoolean(this.key, (Boolean)value);
            }
            else if(value instanceof Long) {
                editor.putLong(this.key, (Long)value);
            }
            else {
                // A null value of any Pref reaches putString, which removes the key, so get
                // returns the default again.
                editor.putString(this.key, (String)value);
            }
            // apply updates the in-memory map at once and writes the file later, so a get right
            // after set already sees the new value.
            editor.apply();
        }
    }
}
