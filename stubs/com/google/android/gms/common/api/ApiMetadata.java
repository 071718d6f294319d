// Stand-in for Google Play services' API metadata: the compliance options that go with a call.
package com.google.android.gms.common.api;

import android.os.Parcel;
import android.os.Parcelable;

public final class ApiMetadata implements Parcelable {
    public static final Creator<ApiMetadata> CREATOR = new Creator<ApiMetadata>() {
        @Override
        public ApiMetadata createFromParcel(Parcel source) {
            return new ApiMetadata(source.readTypedObject(ComplianceOptions.CREATOR));
        }

        @Override
        public ApiMetadata[] newArray(int size) {
            return new ApiMetadata[size];
        }
    };
    public final ComplianceOptions complianceOptions;

    ApiMetadata(ComplianceOptions complianceOptions) {
        this.complianceOptions = complianceOptions;
    }

    public static ApiMetadata fromComplianceOptions(ComplianceOptions complianceOptions) {
        return new ApiMetadata(complianceOptions);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedObject(this.complianceOptions, flags);
    }
}
