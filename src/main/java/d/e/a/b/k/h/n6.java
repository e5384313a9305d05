package d.e.a.b.k.h;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;

@d.e.a.b.g.b0.l0.d_2.a(creator = "UpdateMetadataRequestCreator")
@d.e.a.b.g.b0.l0.d_2.f_2(1)
public final class n6 extends d.e.a.b.g.b0.l0.a {
    public static final Parcelable.Creator<n6> CREATOR = new o6();
    @d.e.a.b.g.b0.l0.d_2.c_2(id = 2)
    private final DriveId a;
    @d.e.a.b.g.b0.l0.d_2.c_2(id = 3)
    private final MetadataBundle b;

    @d.e.a.b.g.b0.l0.d_2.b_2
    @d.e.a.b.g.h0.d0
    public n6(@d.e.a.b.g.b0.l0.d_2.e_2(id = 2) DriveId driveId, @d.e.a.b.g.b0.l0.d_2.e_2(id = 3) MetadataBundle bundle) {
        this.a = driveId;
        this.b = bundle;
    }

    /**
     * Ids 2 and 3 must match o6, which reads id 2 as DriveId and id 3 as MetadataBundle.
     */
    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int start = d.e.a.b.g.b0.l0.c_2.a(out);
        d.e.a.b.g.b0.l0.c_2.S(out, 2, this.a, flags, false);
        d.e.a.b.g.b0.l0.c_2.S(out, 3, this.b, flags, false);
        d.e.a.b.g.b0.l0.c_2.b(out, start);
    }
}
