/*
 * Holds the single string that a credential call is made for.
 */
package credential;

public final class CredentialRequest {
    public final String value;

    public CredentialRequest(String value) {
        this.value = value;
    }
}
