package d.e.a.b.k.h;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads what n4.writeToParcel writes: id 2 contents, id 3 flag; absent fields stay null and false.
 */
public final class o4 implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new n4[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        boolean flag = false;
        d.e.a.b.h.a contents = null;
        int end = d.e.a.b.g.b0.l0.b_2.i0(parcel);
        while (parcel.dataPosition() < end) {
            int header = d.e.a.b.g.b0.l0.b_2.X(parcel);
            int fieldId = d.e.a.b.g.b0.l0.b_2.O(header);
            if (fieldId == 2) {
                contents = d.e.a.b.g.b0.l0.b_2.C(parcel, header, d.e.a.b.h.a.CREATOR);
            } else if (fieldId != 3) {
                d.e.a.b.g.b0.l0.b_2.h0(parcel, header);
            } else {
                flag = d.e.a.b.g.b0.l0.b_2.P(parcel, header);
            }
        }
        // Throws if the reads did not end exactly at the recorded end.
        d.e.a.b.g.b0.l0.b_2.N(parcel, end);
        return new n4(contents, flag);
    }
}
