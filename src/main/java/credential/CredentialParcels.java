/*
 * Writes a Parcelable into a parcel through ParcelWriter, as a typed object with a null marker.
 */
package credential;

import android.os.Parcel;
import android.os.Parcelable;

import parcels.ParcelWriter;

public final class CredentialParcels {
    private CredentialParcels() {
    }

    public static void writeParcelable(Parcel parcel, Parcelable value) {
        ParcelWriter.writeParcelable(parcel, value);
    }
}
