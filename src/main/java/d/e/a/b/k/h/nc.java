package d.e.a.b.k.h;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;

/**
 * Builds mb from fields read by id; ids not handled below are skipped, and absent fields keep
 * these defaults.
 */
public final class nc implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new mb[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        boolean firstFlag = false;
        DriveId driveId = null;
        MetadataBundle metadataBundle = null;
        d.e.a.b.h.a contents = null;
        String str = null;
        int end = d.e.a.b.g.b0.l0.b_2.i0(parcel);
        boolean secondFlag = false;
        int firstValue = 0;
        int secondValue = 0;
        // Unlike the other flags, this defaults to true when field 10 is absent.
        boolean thirdFlag = true;
        // Ids 7 and 8 are both ints and ids 5, 9 and 10 are all booleans, so swapping ids gives no
        // error but swaps values.
        while (parcel.dataPosition() < end) {
            int header = d.e.a.b.g.b0.l0.b_2.X(parcel);
            switch (d.e.a.b.g.b0.l0.b_2.O(header)) {
                case 2:
                    driveId = d.e.a.b.g.b0.l0.b_2.C(parcel, header, DriveId.CREATOR);
                    break;
                case 3:
                    metadataBundle = d.e.a.b.g.b0.l0.b_2.C(parcel, header, MetadataBundle.CREATOR);
                    break;
                case 4:
                    contents = d.e.a.b.g.b0.l0.b_2.C(parcel, header, d.e.a.b.h.a.CREATOR);
                    break;
                case 5:
                    firstFlag = d.e.a.b.g.b0.l0.b_2.P(parcel, header);
                    break;
                case 6:
                    str = d.e.a.b.g.b0.l0.b_2.G(parcel, header);
                    break;
                case 7:
                    firstValue = d.e.a.b.g.b0.l0.b_2.Z(parcel, header);
                    break;
                case 8:
                    secondValue = d.e.a.b.g.b0.l0.b_2.Z(parcel, header);
                    break;
                case 9:
                    secondFlag = d.e.a.b.g.b0.l0.b_2.P(parcel, header);
                    break;
                case 10:
                    thirdFlag = d.e.a.b.g.b0.l0.b_2.P(parcel, header);
                    break;
                default:
                    d.e.a.b.g.b0.l0.b_2.h0(parcel, header);
                    break;
            }
        }
        // Throws if the reads did not end exactly at the recorded end.
        d.e.a.b.g.b0.l0.b_2.N(parcel, end);
        // The order of these arguments differs from the field ids and must follow the mb
        // constructor.
        return new mb(driveId, metadataBundle, contents, firstFlag, str, firstValue, secondValue, secondFlag, thirdFlag);
    }
}
