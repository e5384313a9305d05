package app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

/**
 * Creates TextParcels from Parcels.
 */
public final class TextParcelCreator implements Parcelable.Creator {

    /**
     * Fields may arrive in any order; one that never appears stays null and reaches TextParcel as
     * null.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String text = null;
        ArrayList textBlocks = null;

        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // Field 1 fills text and field 2 the text block list. Any other number skips the
            // continue and reaches the call below the switch.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    text = SafeParcelReader.createString(parcel, header);
                    continue;
                case 2:
                    textBlocks = SafeParcelReader.createTypedList(parcel, header, TextBlockParcel.CREATOR);
                    continue;
            }
            SafeParcelReader.skipUnknownField(parcel, header);
        }

        SafeParcelReader.ensureAtEnd(parcel, end);
        return new TextParcel(text, textBlocks);
    }

    @Override
    public final Object[] newArray(int size) {
        return new TextParcel[size];
    }
}
