package measurement;

import java.util.Map;

/**
 * Handles a network response; handed in by the caller.
 */
public interface ResponseHandler {
    void handleResponse(String source, int status, Throwable error, byte[] body, Map headers);
}
