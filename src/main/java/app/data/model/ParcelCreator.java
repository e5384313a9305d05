/*
 * Rebuilds ParcelRecord objects from a SafeParcel-formatted Parcel. validateObjectHeader returns
 * the object's end position, each field header is dispatched by id to an int or long read, and
 * unknown ids are skipped so that extra fields do not stop parsing.
 */
package app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ParcelCreator implements Parcelable.Creator<ParcelRecord> {
    @Override
    public final ParcelRecord createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Any field missing from the parcel stays 0.
        int firstInt = 0;
        int secondInt = 0;
        int thirdInt = 0;
        int fourthInt = 0;
        long longValue = 0L;

        while(parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(header)) {
                case 2:
                    firstInt = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    secondInt = SafeParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    thirdInt = SafeParcelReader.readInt(parcel, header);
                    break;
                case 5:
                    longValue = SafeParcelReader.readLong(parcel, header);
                    break;
                case 6:
                    fourthInt = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        // Checks that reading ended exactly at the object's declared end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Constructor order differs from the field ids: the long from id 5 comes before the int
        // from id 6.
        return new ParcelRecord(firstInt, secondInt, thirdInt, longValue, fourthInt);
    }

    @Override
    public final ParcelRecord[] newArray(int size) {
        return new ParcelRecord[size];
    }
}
