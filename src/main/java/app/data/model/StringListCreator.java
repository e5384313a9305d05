package app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import d.e.a.b.g.b0.l0.b_2;

import java.util.ArrayList;

/**
 * Creates TextParcels from Parcels.
 */
public final class StringListCreator implements Parcelable.Creator {

    /**
     * Fields may arrive in any order; one that never appears stays null and reaches TextParcel as
     * null.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int i = b_2.i0(parcel);
        String str = null;
        ArrayList textBlocks = null;

        while (parcel.dataPosition() < i) {
            int header = b_2.X(parcel);
            // Field 1 fills str and field 2 the text block list. Any other number skips the
            // continue and reaches the call below the switch.
            switch (b_2.O(header)) {
                case 1:
                    str = b_2.G(parcel, header);
                    continue;
                case 2:
                    textBlocks = b_2.L(parcel, header, TextBlockParcel.CREATOR);
                    continue;
            }
            b_2.h0(parcel, header);
        }

        b_2.N(parcel, i);
        return new TextParcel(str, textBlocks);
    }

    @Override
    public final Object[] newArray(int size) {
        return new TextParcel[size];
    }
}
