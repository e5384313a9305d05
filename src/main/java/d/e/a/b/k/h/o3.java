package d.e.a.b.k.h;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Fields not read stay 0, 0 and false; any id other than 2, 3 or 4 is skipped.
 */
public final class o3 implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new n3[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = d.e.a.b.g.b0.l0.b_2.i0(parcel);
        int firstValue = 0;
        int secondValue = 0;
        boolean flag = false;
        while (parcel.dataPosition() < end) {
            int header = d.e.a.b.g.b0.l0.b_2.X(parcel);
            int fieldId = d.e.a.b.g.b0.l0.b_2.O(header);
            if (fieldId == 2) {
                firstValue = d.e.a.b.g.b0.l0.b_2.Z(parcel, header);
            } else if (fieldId == 3) {
                secondValue = d.e.a.b.g.b0.l0.b_2.Z(parcel, header);
            } else if (fieldId != 4) {
                d.e.a.b.g.b0.l0.b_2.h0(parcel, header);
            } else {
                flag = d.e.a.b.g.b0.l0.b_2.P(parcel, header);
            }
        }
        // Throws if reading did not stop exactly at the recorded end.
        d.e.a.b.g.b0.l0.b_2.N(parcel, end);
        return new n3(firstValue, secondValue, flag);
    }
}
