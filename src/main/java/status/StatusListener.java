/*
 * Receives one int status code per notification.
 */
package status;

public interface StatusListener {
    void onStatus(int status);
}
