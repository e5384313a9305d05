/*
 * Stand-in for play-services-drive's MetadataBundle (see com.google.android.gms.drive.Drive): a
 * file's metadata values, as they travel in a Parcel (the Drive request and response classes in
 * d.e.a.b.k.h read and write it).
 */
package com.google.android.gms.drive.metadata.internal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class MetadataBundle implements Parcelable {
    private final Bundle values;

    private MetadataBundle(Bundle values) {
        this.values = values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(values);
    }

    public static final Creator<MetadataBundle> CREATOR = new Creator<MetadataBundle>() {
        @Override
        public MetadataBundle createFromParcel(Parcel source) {
            return new MetadataBundle(source.readBundle(MetadataBundle.class.getClassLoader()));
        }

        @Override
        public MetadataBundle[] newArray(int size) {
            return new MetadataBundle[size];
        }
    };
}
