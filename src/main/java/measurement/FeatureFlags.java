package measurement;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The flags that the service's creator turns on; every other flag is off.
 */
public final class FeatureFlags {
    // When on, a session started from the foreground check gets the elapsed realtime.
    public static final String elapsedTimeFlag = "measurement.session.elapsed_time";
    private final Set<String> enabled;

    public FeatureFlags(String... enabledFlags) {
        this.enabled = new HashSet<>(Arrays.asList(enabledFlags));
    }

    /**
     * The flags hold for every app, so appId may be null.
     */
    public boolean isFlagEnabled(String appId, String flag) {
        return this.enabled.contains(flag);
    }
}
