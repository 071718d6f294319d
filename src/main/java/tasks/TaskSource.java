/*
 * Completes once, with either a result or an exception, and tells the listeners of the matching
 * outcome. The flag and outcome are set under the object's lock, and listeners are called after it
 * is released. A listener added before completion is stored. One added after is called at once if
 * its outcome happened, and is dropped otherwise.
 */
package tasks;

import java.util.ArrayList;
import java.util.List;

/**
 * The completion of one call: the first result or failure set is kept, and the listeners of that
 * outcome hear it, those added after it at once.
 */
public final class TaskSource {
    private final List<SuccessListener> successListeners = new ArrayList<>();
    private final List<FailureListener> failureListeners = new ArrayList<>();
    private boolean complete;
    private Object result;
    private Exception exception;

    public void addOnSuccessListener(SuccessListener listener) {
        synchronized(this) {
            if(!this.complete) {
                this.successListeners.add(listener);
                return;
            }
        }
        // The synchronized block above saw complete set, and result and exception were written
        // under that same lock, so both are visible here.
        if(this.exception == null) {
            listener.onSuccess(this.result);
        }
    }

    public void addOnFailureListener(FailureListener listener) {
        synchronized(this) {
            if(!this.complete) {
                this.failureListeners.add(listener);
                return;
            }
        }
        if(this.exception != null) {
            listener.onFailure(this.exception);
        }
    }

    public synchronized Object getResult() {
        return this.result;
    }

    public synchronized Exception getException() {
        return this.exception;
    }

    public void setResult(Object result) {
        this.complete(result, null);
    }

    public void setException(Exception exception) {
        this.complete(null, exception);
    }

    private void complete(Object result, Exception exception) {
        synchronized(this) {
            // Later calls are ignored: setException followed by setResult("late") keeps the
            // failure, as the latch test checks.
            if(this.complete) {
                return;
            }
            this.complete = true;
            this.result = result;
            this.exception = exception;
        }
        // A null exception means success, so setException(null) behaves like setResult(null).
        if(exception == null) {
            for(SuccessListener listener: this.successListeners) {
                listener.onSuccess(result);
            }
        }
        else {
            for(FailureListener listener: this.failureListeners) {
                listener.onFailure(exception);
            }
        }
    }
}
