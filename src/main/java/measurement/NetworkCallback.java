/*
 * Receives a network response: its source, status, error, body and headers.
 */
package measurement;

import java.util.Map;

public interface NetworkCallback {
    void onNetworkResponse(String source, int status, Throwable error, byte[] body, Map headers);
}
