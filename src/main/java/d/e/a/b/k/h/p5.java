/*
 * Rebuilds an o5 from a safe-parcel by scanning field headers up to the object's end. It keeps the
 * boolean from field id 2 and skips every other id. ensureAtEnd then checks that reading stopped
 * exactly at that end.
 */
package d.e.a.b.k.h;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads what o5.writeToParcel writes: id 2, a boolean.
 */
public final class p5 implements Parcelable.Creator<o5> {
    @Override
    public final o5 createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Stays false when field 2 is absent; if id 2 appears twice, the later value wins.
        boolean hasMore = false;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            if (SafeParcelReader.getFieldId(header) == 2) {
                hasMore = SafeParcelReader.readBoolean(parcel, header);
            } else {
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new o5(hasMore);
    }

    @Override
    public final o5[] newArray(int size) {
        return new o5[size];
    }
}
