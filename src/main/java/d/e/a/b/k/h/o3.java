/*
 * Rebuilds an n3 from a Parcel: fields 2 and 3 are ints and field 4 is a boolean, read in any
 * order until the object's end.
 */
package d.e.a.b.k.h;

import android.os.Parcel;
import android.os.Parcelable;

public final class o3 implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new n3[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.validateObjectHeader(parcel);
        int firstValue = 0;
        int secondValue = 0;
        boolean flag = false;
        // Stops at the end position from the header, not at the end of the whole Parcel.
        while (parcel.dataPosition() < end) {
            int header = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readHeader(parcel);
            int fieldId = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.getFieldId(header);
            if (fieldId == 2) {
                firstValue = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readInt(parcel, header);
            } else if (fieldId == 3) {
                secondValue = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readInt(parcel, header);
            } else if (fieldId != 4) {
                // Any id other than 2, 3 or 4 lands here and is skipped; the final else below runs
                // only for id 4.
                com.google.android.gms.common.internal.safeparcel.SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                flag = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readBoolean(parcel, header);
            }
        }
        com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ensureAtEnd(parcel, end);
        // Missing ints arrive as 0 and a missing field 4 as false.
        return new n3(firstValue, secondValue, flag);
    }
}
