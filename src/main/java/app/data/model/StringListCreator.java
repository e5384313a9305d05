package app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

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
        int i = SafeParcelReader.validateObjectHeader(parcel);
        String str = null;
        ArrayList textBlocks = null;

        while (parcel.dataPosition() < i) {
            int header = SafeParcelReader.readHeader(parcel);
            // Field 1 fills str and field 2 the text block list. Any other number skips the
            // continue and reaches the call below the switch.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    str = SafeParcelReader.createString(parcel, header);
                    continue;
                case 2:
                    textBlocks = SafeParcelReader.createTypedList(parcel, header, TextBlockParcel.CREATOR);
                    continue;
            }
            SafeParcelReader.skipUnknownField(parcel, header);
        }

        SafeParcelReader.ensureAtEnd(parcel, i);
        return new TextParcel(str, textBlocks);
    }

    @Override
    public final Object[] newArray(int size) {
        return new TextParcel[size];
    }
}
