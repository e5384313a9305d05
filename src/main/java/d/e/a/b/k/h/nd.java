package d.e.a.b.k.h;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;

@d.e.a.b.g.b0.l0.d_2.a(creator = "CreateFileIntentSenderRequestCreator")
@d.e.a.b.g.b0.l0.d_2.f_2(1)
public final class nd extends d.e.a.b.g.b0.l0.a {
    public static final Parcelable.Creator<nd> CREATOR = new od();
    @d.e.a.b.g.b0.l0.d_2.c_2(id = 2)
    private final MetadataBundle a;
    @d.e.a.b.g.b0.l0.d_2.c_2(id = 3)
    private final int b;
    @d.e.a.b.g.b0.l0.d_2.c_2(id = 4)
    private final String c;
    @d.e.a.b.g.b0.l0.d_2.c_2(id = 5)
    private final DriveId d_4;
    @d.e.a.b.g.b0.l0.d_2.c_2(id = 6)
    private final Integer e;

    @d.e.a.b.g.b0.l0.d_2.b_2
    @d.e.a.b.g.h0.d0
    public nd(@d.e.a.b.g.b0.l0.d_2.e_2(id = 2) MetadataBundle metadataBundle, @d.e.a.b.g.b0.l0.d_2.e_2(id = 3) int flags,
            @d.e.a.b.g.b0.l0.d_2.e_2(id = 4) String name, @d.e.a.b.g.b0.l0.d_2.e_2(id = 5) DriveId driveId,
            @d.e.a.b.g.b0.l0.d_2.e_2(id = 6) Integer sequence) {
        this.a = metadataBundle;
        this.b = flags;
        this.c = name;
        this.d_4 = driveId;
        this.e = sequence;
    }

    /**
     * Ids 2 to 6 are written in order; od must read the same ids and types, including id 3 as an
     * int and id 6 as an Integer.
     */
    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int start = d.e.a.b.g.b0.l0.c_2.a(out);
        d.e.a.b.g.b0.l0.c_2.S(out, 2, this.a, flags, false);
        // Written as a primitive int, so it is always present.
        d.e.a.b.g.b0.l0.c_2.F(out, 3, this.b);
        d.e.a.b.g.b0.l0.c_2.Y(out, 4, this.c, false);
        d.e.a.b.g.b0.l0.c_2.S(out, 5, this.d_4, flags, false);
        // Written as a boxed Integer, which is a separate call from the int written for id 3.
        d.e.a.b.g.b0.l0.c_2.I(out, 6, this.e, false);
        d.e.a.b.g.b0.l0.c_2.b(out, start);
    }
}
