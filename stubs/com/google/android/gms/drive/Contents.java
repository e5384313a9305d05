/*
 * Stand-in for play-services-drive's Contents (see Drive): the handle of an open file's contents,
 * as it travels in a Parcel (the Drive request and response classes in d.e.a.b.k.h read and write
 * it). It carries the request id under which the file was opened.
 */
package com.google.android.gms.drive;

import android.os.Parcel;
import android.os.Parcelable;

public final class Contents implements Parcelable {
    private final int requestId;

    public Contents(int requestId) {
        this.requestId = requestId;
    }

    public int getRequestId() {
        return requestId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(requestId);
    }

    public static final Creator<Contents> CREATOR = new Creator<Contents>() {
        @Override
        public Contents createFromParcel(Parcel source) {
            return new Contents(source.readInt());
        }

        @Override
        public Contents[] newArray(int size) {
            return new Contents[size];
        }
    };
}
