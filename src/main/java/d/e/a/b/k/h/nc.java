/*
 * Rebuilds an mb from a Parcel, reading safe-parcel fields 2 to 10: a DriveId, a MetadataBundle, a
 * Contents, a boolean, a String, two ints and two more booleans. Fields may come in any order;
 * each id sets one local, and the locals go to the mb constructor once the object's end is
 * reached.
 */
package d.e.a.b.k.h;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;

public final class nc implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        // Sizes an array of mb, the type createFromParcel returns.
        return new mb[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        boolean firstFlag = false;
        DriveId driveId = null;
        MetadataBundle metadataBundle = null;
        com.google.android.gms.drive.Contents contents = null;
        String str = null;
        // Returns the position just past this object, which bounds the loop below.
        int end = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.validateObjectHeader(parcel);
        boolean secondFlag = false;
        int firstValue = 0;
        int secondValue = 0;
        // Unlike the other locals this flag defaults to true, so a parcel without field 10 yields
        // true while missing fields 5 and 9 yield false.
        boolean thirdFlag = true;
        while (parcel.dataPosition() < end) {
            int header = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readHeader(parcel);
            // If an id appears twice, the later value replaces the earlier one.
            switch (com.google.android.gms.common.internal.safeparcel.SafeParcelReader.getFieldId(header)) {
                case 2:
                    driveId = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createParcelable(parcel, header, DriveId.CREATOR);
                    break;
                case 3:
                    metadataBundle = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createParcelable(parcel, header, MetadataBundle.CREATOR);
                    break;
                case 4:
                    contents = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createParcelable(parcel, header, com.google.android.gms.drive.Contents.CREATOR);
                    break;
                case 5:
                    firstFlag = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 6:
                    str = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createString(parcel, header);
                    break;
                case 7:
                    firstValue = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readInt(parcel, header);
                    break;
                case 8:
                    secondValue = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readInt(parcel, header);
                    break;
                case 9:
                    secondFlag = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 10:
                    thirdFlag = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    // Ids outside 2 to 10 are skipped by their stated length.
                    com.google.android.gms.common.internal.safeparcel.SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws unless reading stopped exactly at end.
        com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments follow field-id order, 2 through 10; absent object fields arrive as null and
        // absent ints as 0.
        return new mb(driveId, metadataBundle, contents, firstFlag, str, firstValue, secondValue, secondFlag, thirdFlag);
    }
}
