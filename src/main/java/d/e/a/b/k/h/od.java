/*
 * Rebuilds an nd from a safe-parcel stream. The object header gives the end position, then each
 * field header is read and dispatched by id until that end. The collected values go to the nd
 * constructor in the order metadata, flags, name, driveId, sequence.
 */
package d.e.a.b.k.h;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;

/**
 * Reads what nd.writeToParcel writes: ids 2 to 6.
 */
public final class od implements Parcelable.Creator<nd> {
    @Override
    public final nd createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        MetadataBundle metadata = null;
        // Fields that are absent keep these defaults: null for the objects and 0 for the int in
        // field 3.
        int flags = 0;
        String name = null;
        DriveId driveId = null;
        // Boxed, so a missing field 6 stays null rather than reading as 0.
        Integer sequence = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    metadata = SafeParcelReader.createParcelable(parcel, header, MetadataBundle.CREATOR);
                    break;
                case 3:
                    flags = SafeParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    name = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    driveId = SafeParcelReader.createParcelable(parcel, header, DriveId.CREATOR);
                    break;
                case 6:
                    sequence = SafeParcelReader.readIntegerObject(parcel, header);
                    break;
                // Unknown ids are skipped using the length in their header, so parcels that carry
                // extra fields can still be read.
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Throws if the last field read ran past the end that the header declared.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new nd(metadata, flags, name, driveId, sequence);
    }

    @Override
    public final nd[] newArray(int size) {
        return new nd[size];
    }
}
