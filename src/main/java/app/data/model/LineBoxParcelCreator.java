/*
 * Rebuilds a LineBoxParcel from a SafeParcelable-format Parcel by reading field headers until the
 * end recorded in the object header and dispatching on each field id. Fields may arrive in any
 * order; a missing field keeps its default (null for arrays, Bounds and strings, 0 or false for
 * primitives), unknown ids are skipped, and a repeated id keeps its last value.
 */
package app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class LineBoxParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Returns the offset where this object ends, taken from the length written by
        // finishObjectHeader, and rejects a parcel that does not start with an object header.
        int end = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.validateObjectHeader(parcel);
        LineBox[] lines = null;
        Bounds leftEdge = null;
        Bounds rightEdge = null;
        Bounds centerBox = null;
        String text = null;
        String language = null;
        float confidence = 0.0f;
        int gravity = 0;
        boolean rightToLeft = false;
        int padding = 0;
        int margin = 0;
        while (parcel.dataPosition() < end) {
            // Each field header packs the field id with the field's size; getFieldId extracts the
            // id for the switch, and the size lets each reader or skipUnknownField move past
            // exactly that field.
            int header = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readHeader(parcel);
            switch (com.google.android.gms.common.internal.safeparcel.SafeParcelReader.getFieldId(header)) {
                case 2:
                    lines = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createTypedArray(parcel, header, LineBox.CREATOR);
                    break;
                case 3:
                    leftEdge = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createParcelable(parcel, header, Bounds.CREATOR);
                    break;
                case 4:
                    rightEdge = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createParcelable(parcel, header, Bounds.CREATOR);
                    break;
                case 5:
                    centerBox = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createParcelable(parcel, header, Bounds.CREATOR);
                    break;
                case 6:
                    text = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createString(parcel, header);
                    break;
                case 7:
                    confidence = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readFloat(parcel, header);
                    break;
                case 8:
                    language = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createString(parcel, header);
                    break;
                case 9:
                    gravity = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readInt(parcel, header);
                    break;
                case 10:
                    rightToLeft = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 11:
                    padding = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readInt(parcel, header);
                    break;
                case 12:
                    margin = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    // Skipping rather than failing lets parcels with extra ids, including the
                    // reserved id 1, still be read.
                    com.google.android.gms.common.internal.safeparcel.SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws if reading stopped anywhere but the recorded end, catching a field read with the
        // wrong length.
        com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ensureAtEnd(parcel, end);
        return new LineBoxParcel(lines, leftEdge, rightEdge, centerBox, text, confidence, language, gravity, rightToLeft, padding, margin);
    }

    @Override
    public final Object[] newArray(int size) {
        return new LineBoxParcel[size];
    }
}
