package d.e.a.b.k.h;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;

/**
 * Reads id 2 as DriveId and id 3 as MetadataBundle; absent fields stay null, and other ids are
 * skipped.
 */
public final class o6 implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new n6[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        MetadataBundle metadataBundle = null;
        DriveId driveId = null;
        int end = d.e.a.b.g.b0.l0.b_2.i0(parcel);
        while (parcel.dataPosition() < end) {
            int header = d.e.a.b.g.b0.l0.b_2.X(parcel);
            int fieldId = d.e.a.b.g.b0.l0.b_2.O(header);
            if (fieldId == 2) {
                driveId = d.e.a.b.g.b0.l0.b_2.C(parcel, header, DriveId.CREATOR);
            } else if (fieldId != 3) {
                d.e.a.b.g.b0.l0.b_2.h0(parcel, header);
            } else {
                metadataBundle = d.e.a.b.g.b0.l0.b_2.C(parcel, header, MetadataBundle.CREATOR);
            }
        }
        d.e.a.b.g.b0.l0.b_2.N(parcel, end);
        // The constructor takes the DriveId first, which is the reverse of the order of the local
        // declarations.
        return new n6(driveId, metadataBundle);
    }
}
