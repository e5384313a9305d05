/*
 * Rebuilds an n4 from a Parcel, reading field 2 as a Contents and field 3 as a boolean, matching
 * what n4.writeToParcel writes.
 */
package d.e.a.b.k.h;

import android.os.Parcel;
import android.os.Parcelable;

public final class o4 implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new n4[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        boolean flag = false;
        com.google.android.gms.drive.Contents contents = null;
        // Gives the position where this object ends, so fields of any later object in the Parcel
        // are not read.
        int end = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            int header = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readHeader(parcel);
            int fieldId = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.getFieldId(header);
            if (fieldId == 2) {
                contents = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createParcelable(parcel, header, com.google.android.gms.drive.Contents.CREATOR);
            } else if (fieldId != 3) {
                // Ids other than 2 and 3 are skipped here; the else below runs only for id 3.
                com.google.android.gms.common.internal.safeparcel.SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                flag = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readBoolean(parcel, header);
            }
        }
        com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ensureAtEnd(parcel, end);
        // A missing field 2 leaves contents null and a missing field 3 leaves flag false.
        return new n4(contents, flag);
    }
}
