/*
 * Keeps a time-stamped log of events and user properties in two lists. logEvent passes to
 * recordEvent, which reads wall time and elapsed realtime from the clock and hands both to
 * recordEventAt. Callers that already know the times call recordEventAt directly. User properties
 * use the same Entry shape, with elapsed fixed at 0.
 */
package measurement;

import android.os.Bundle;

import com.google.android.gms.common.util.Clock;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Records the events (with their params) and the user properties (with their values) of the
 * service, in order.
 */
public final class EventRecorder {
    /**
     * CopyOnWriteArrayList copies on each add, so a reader iterating the list sees a fixed
     * snapshot and does not throw while other threads keep adding.
     */
    public final List<Entry> events = new CopyOnWriteArrayList<>();
    public final List<Entry> userProperties = new CopyOnWriteArrayList<>();
    private final Clock clock;

    public EventRecorder(Clock clock) {
        this.clock = clock;
    }

    public void logEvent(String origin, String name, Bundle params) {
        this.recordEvent(origin, name, params);
    }

    public void recordEvent(String origin, String name, Bundle params) {
        this.recordEventAt(this.clock.currentTimeMillis(), this.clock.elapsedRealtime(), params, origin, name);
    }

    public void recordEventAt(long time, long elapsed, Bundle params, String origin, String name) {
        this.events.add(new Entry(origin, name, params, time, elapsed));
    }

    /**
     * Only wall time is recorded here; elapsed stays 0, so that field has no meaning for user
     * properties.
     */
    public void setUserProperty(long time, Object value, String origin, String name) {
        this.userProperties.add(new Entry(origin, name, value, time, 0L));
    }

    /**
     * One record: params for an event, or the property's value, in value.
     */
    public static final class Entry {
        public final String origin;
        public final String name;
        public final Object value;
        public final long time;
        public final long elapsed;

        Entry(String origin, String name, Object value, long time, long elapsed) {
            this.origin = origin;
            this.name = name;
            this.value = value;
            this.time = time;
            this.elapsed = elapsed;
        }
    }
}
