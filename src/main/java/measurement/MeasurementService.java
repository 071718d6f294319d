/*
 * Bundles what the measurement code shares on one context: a system clock, a logger, an event
 * recorder on that clock, stored prefs, a plain component and a session helper. The constructor
 * builds prefs and component and then initializes both, so checkInitialized passes on either once
 * construction returns. The static require methods check a dependency before use. They throw
 * IllegalStateException when it is null or, for a component, when it is not yet initialized.
 */
package measurement;

import android.content.Context;

import base.Component;

import com.google.android.gms.common.util.Clock;
import com.google.android.gms.common.util.DefaultClock;

/**
 * The measurement service on a context: its logger, stored state, events, clock and flags.
 */
public final class MeasurementService {
    public final Context context;
    public final FeatureFlags config;
    /**
     * Field initializers run in textual order, so clock is set before events and sessionHelper
     * read it; moving it lower would hand them null.
     */
    public final Clock clock = new DefaultClock();
    public final Logger logger = new Logger();
    public final EventRecorder events = new EventRecorder(this.clock);
    public final MeasurementPrefs prefs;
    public final Component component;
    private final SessionHelper sessionHelper = new SessionHelper(this.clock);

    public MeasurementService(Context context, FeatureFlags config) {
        this.context = context;
        this.config = config;
        this.prefs = new MeasurementPrefs(this);
        this.component = new Component(this);
        // Without these two calls, requireReady on prefs or component would throw.
        // MeasurementPrefs is a Component too.
        this.prefs.initialize();
        this.component.initialize();
    }

    /**
     * Collection is on unless the stored setting turns it off.
     */
    public boolean isEnabled() {
        return this.prefs.measurementEnabled.get();
    }

    public SessionHelper sessionHelper() {
        return this.sessionHelper;
    }

    public static void requireLogger(Logger logger) {
        if(logger == null) {
            throw new IllegalStateException("Logger not created");
        }
    }

    public static void requireReady(Component component) {
        if(component == null) {
            throw new IllegalStateException("Component not created");
        }
        component.checkInitialized();
    }

    public static void requireActive(EventRecorder events) {
        if(events == null) {
            throw new IllegalStateException("Event recorder not created");
        }
    }

    /**
     * The state of the current session: when its engagement started, on the elapsed realtime.
     */
    public static final class SessionHelper {
        private final Clock clock;
        public volatile long engagementStart;

        SessionHelper(Clock clock) {
            this.clock = clock;
            // Engagement starts at construction. Elapsed realtime keeps counting through deep
            // sleep and ignores wall-clock changes.
            this.reset();
        }

        public void reset() {
            this.engagementStart = this.clock.elapsedRealtime();
        }
    }
}
