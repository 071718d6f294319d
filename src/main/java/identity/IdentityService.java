package identity;

import android.os.IInterface;

/**
 * Google Play services' identity credential service, as the client sees it.
 */
public interface IdentityService extends IInterface {
}
