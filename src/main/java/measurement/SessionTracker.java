package measurement;

import base.Component;

/**
 * Tracks the sessions of its service; TypedDelegate runs its session jobs over it.
 */
public final class SessionTracker extends Component {
    public SessionTracker(MeasurementService owner) {
        super(owner);
    }
}
