package d.e.a.b.k.h;

import android.os.Parcel;
import android.os.Parcelable;

@d.e.a.b.g.b0.l0.d_2.a(creator = "OnSyncMoreResponseCreator")
@d.e.a.b.g.b0.l0.d_2.f_2(1)
public final class o5 extends d.e.a.b.g.b0.l0.a {
    public static final Parcelable.Creator<o5> CREATOR = new p5();
    @d.e.a.b.g.b0.l0.d_2.c_2(id = 2)
    private final boolean a;

    @d.e.a.b.g.b0.l0.d_2.b_2
    public o5(@d.e.a.b.g.b0.l0.d_2.e_2(id = 2) boolean hasMore) {
        this.a = hasMore;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int start = d.e.a.b.g.b0.l0.c_2.a(out);
        // Written as a boolean field, so a reader must read id 2 as a boolean.
        d.e.a.b.g.b0.l0.c_2.g(out, 2, this.a);
        d.e.a.b.g.b0.l0.c_2.b(out, start);
    }
}
