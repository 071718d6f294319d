/*
 * Told of a diagnostic, and of a result code with its data.
 */
package profile;

public interface DiagnosticsListener {
    void onDiagnostic();

    void onResult(int result, Object data);
}
