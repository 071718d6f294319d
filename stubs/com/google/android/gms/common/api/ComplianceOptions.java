// Stand-in for Google Play services' compliance options: the calling package, sent with each call.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

public final class ComplianceOptions implements Parcelable {
    public static final Creator<ComplianceOptions> CREATOR = new Creator<ComplianceOptions>() {
        @Override
        public ComplianceOptions createFromParcel(Parcel source) {
            return new ComplianceOptions(source.readString());
        }

        @Override
        public ComplianceOptions[] newArray(int size) {
            return new ComplianceOptions[size];
        }
    };
    public final String callerPackage;

    ComplianceOptions(String callerPackage) {
        this.callerPackage = callerPackage;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context.getPackageName());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.callerPackage);
    }

    public static final class Builder {
        private final String callerPackage;

        Builder(String callerPackage) {
            this.callerPackage = callerPackage;
        }

        public ComplianceOptions build() {
            return new ComplianceOptions(this.callerPackage);
        }
    }
}
