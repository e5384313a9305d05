/*
 * Rebuilds a SymbolBox from a parcel. It validates the object header, skips every field up to its
 * end, checks that reading stopped exactly at that end and returns a fresh SymbolBox. newArray
 * supplies typed arrays for Parcel.
 */
package app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Creates SymbolBoxs from Parcels.
 */
public final class SymbolBoxCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            SafeParcelReader.getFieldId(header);
            SafeParcelReader.skipUnknownField(parcel, header);
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new SymbolBox();
    }

    @Override
    public final Object[] newArray(int size) {
        return new SymbolBox[size];
    }
}
