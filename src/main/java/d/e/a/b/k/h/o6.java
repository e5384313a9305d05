/*
 * Rebuilds an n6 from a Parcel, reading field 2 as a DriveId and field 3 as a MetadataBundle, the
 * ids n6.writeToParcel uses.
 */
package d.e.a.b.k.h;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;

public final class o6 implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        // Sizes an array of n6 for the Parcelable.Creator contract.
        return new n6[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        MetadataBundle metadataBundle = null;
        DriveId driveId = null;
        // Reads the header and returns where this object ends; the loop below reads fields only up
        // to there.
        int end = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            int header = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readHeader(parcel);
            int fieldId = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.getFieldId(header);
            if (fieldId == 2) {
                driveId = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createParcelable(parcel, header, DriveId.CREATOR);
            } else if (fieldId != 3) {
                // Ids other than 2 and 3 are skipped here; the else below is reached only for id
                // 3.
                com.google.android.gms.common.internal.safeparcel.SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                metadataBundle = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createParcelable(parcel, header, MetadataBundle.CREATOR);
            }
        }
        // Throws unless reading stopped exactly at end.
        com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ensureAtEnd(parcel, end);
        // An absent field reaches n6 as null.
        return new n6(driveId, metadataBundle);
    }
}
