package base;

import android.os.Looper;

/**
 * A part of a service, owned by it; usable once the owner has initialized it, and off the main
 * thread for the work that needs it.
 */
public class Component {
    public final Object owner;
    private volatile boolean initialized;

    public Component(Object owner) {
        this.owner = owner;
    }

    public void initialize() {
        this.initialized = true;
    }

    public void checkInitialized() {
        if(!this.initialized) {
            throw new IllegalStateException("Component not initialized");
        }
    }

    public void checkOnWorkerThread() {
        if(Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Called on the main thread, expected a worker thread");
        }
    }
}
