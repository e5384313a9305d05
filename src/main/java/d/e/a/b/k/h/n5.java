/*
 * Rebuilds an m5 from a Parcel by reading a ParcelFileDescriptor, an IBinder and a String as
 * safe-parcel fields 2, 3 and 4, in whatever order they arrive.
 */
package d.e.a.b.k.h;

import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

public final class n5 implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new m5[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        String str = null;
        IBinder iBinder = null;
        // Reads the object header and returns the position where this object ends; the loop reads
        // fields until it gets there.
        int end = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.validateObjectHeader(parcel);
        ParcelFileDescriptor parcelFileDescriptor = null;
        while (parcel.dataPosition() < end) {
            int header = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readHeader(parcel);
            // A repeated id overwrites the earlier value, so the last one wins.
            switch (com.google.android.gms.common.internal.safeparcel.SafeParcelReader.getFieldId(header)) {
                case 2:
                    parcelFileDescriptor = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createParcelable(parcel, header, ParcelFileDescriptor.CREATOR);
                    break;
                case 3:
                    iBinder = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readIBinder(parcel, header);
                    break;
                case 4:
                    str = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    // Unknown ids are stepped over by their own length rather than failing the
                    // read.
                    com.google.android.gms.common.internal.safeparcel.SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws if the read position is not exactly at end.
        com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ensureAtEnd(parcel, end);
        // Any field that was absent reaches m5 as null.
        return new m5(parcelFileDescriptor, iBinder, str);
    }
}
