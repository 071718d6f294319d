/*
 * Builds ApiMetadata for a context from compliance options whose builder is given only that
 * context, with nothing else set.
 */
package credential;

import android.content.Context;

import com.google.android.gms.common.api.ApiMetadata;
import com.google.android.gms.common.api.ComplianceOptions;

public final class CredentialMetadata {
    private CredentialMetadata() {
    }

    public static ApiMetadata fromContext(Context context) {
        return ApiMetadata.fromComplianceOptions(ComplianceOptions.newBuilder(context).build());
    }
}
