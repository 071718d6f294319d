/*
 * Told when a retry has failed, with no further detail.
 */
package referrer;

public interface RetryListener {
    void onRetryFailed();
}
