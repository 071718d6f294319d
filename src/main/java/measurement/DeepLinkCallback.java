/*
 * Receives a deep-link response: its status, any error and the body bytes.
 */
package measurement;

public interface DeepLinkCallback {
    void onDeepLinkResponse(int status, Throwable error, byte[] body);
}
