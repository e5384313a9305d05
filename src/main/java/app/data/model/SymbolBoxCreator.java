package app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import d.e.a.b.g.b0.l0.b_2;

/**
 * Creates SymbolBoxs from Parcels.
 */
public final class SymbolBoxCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = b_2.i0(parcel);
        while (parcel.dataPosition() < end) {
            int header = b_2.X(parcel);
            b_2.O(header);
            b_2.h0(parcel, header);
        }
        b_2.N(parcel, end);
        return new SymbolBox();
    }

    @Override
    public final Object[] newArray(int size) {
        return new SymbolBox[size];
    }
}
