package state;

/**
 * Holds the last status dispatched to it.
 */
public final class StateTracker {
    public volatile int status;

    public static void dispatch(StateTracker tracker, int status) {
        tracker.status = status;
    }
}
