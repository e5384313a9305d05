package d.e.a.b.k.h;

import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

/**
 * Reads fields by id, in any order; an absent field leaves its value null in the m5 that is built.
 */
public final class n5 implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new m5[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        String str = null;
        IBinder iBinder = null;
        int end = d.e.a.b.g.b0.l0.b_2.i0(parcel);
        ParcelFileDescriptor parcelFileDescriptor = null;
        // Ids other than 2, 3 and 4 are skipped whole, so newer writers can add fields without
        // breaking this reader.
        while (parcel.dataPosition() < end) {
            int header = d.e.a.b.g.b0.l0.b_2.X(parcel);
            switch (d.e.a.b.g.b0.l0.b_2.O(header)) {
                case 2:
                    parcelFileDescriptor = d.e.a.b.g.b0.l0.b_2.C(parcel, header, ParcelFileDescriptor.CREATOR);
                    break;
                case 3:
                    iBinder = d.e.a.b.g.b0.l0.b_2.Y(parcel, header);
                    break;
                case 4:
                    str = d.e.a.b.g.b0.l0.b_2.G(parcel, header);
                    break;
                default:
                    d.e.a.b.g.b0.l0.b_2.h0(parcel, header);
                    break;
            }
        }
        // Fails if the reads did not stop exactly at the recorded end.
        d.e.a.b.g.b0.l0.b_2.N(parcel, end);
        return new m5(parcelFileDescriptor, iBinder, str);
    }
}
