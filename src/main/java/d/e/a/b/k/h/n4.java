package d.e.a.b.k.h;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Written with field ids 2 and 3; o4 reads the same ids, so renumbering one side without the other
 * loses the field on read.
 */
@d.e.a.b.g.b0.l0.d_2.a(creator = "OnContentsResponseCreator")
@d.e.a.b.g.b0.l0.d_2.f_2(1)
public final class n4 extends d.e.a.b.g.b0.l0.a {
    public static final Parcelable.Creator<n4> CREATOR = new o4();
    @d.e.a.b.g.b0.l0.d_2.c_2(id = 2)
    public final d.e.a.b.h.a a;
    @d.e.a.b.g.b0.l0.d_2.c_2(id = 3)
    public final boolean b;

    @d.e.a.b.g.b0.l0.d_2.b_2
    public n4(@d.e.a.b.g.b0.l0.d_2.e_2(id = 2) d.e.a.b.h.a contents, @d.e.a.b.g.b0.l0.d_2.e_2(id = 3) boolean flag) {
        this.a = contents;
        this.b = flag;
    }

    public final d.e.a.b.h.a s0() {
        return this.a;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The start marker is needed so b can later fill in the total length that readers use to
        // find the end.
        int start = d.e.a.b.g.b0.l0.c_2.a(out);
        d.e.a.b.g.b0.l0.c_2.S(out, 2, this.a, flags, false);
        d.e.a.b.g.b0.l0.c_2.g(out, 3, this.b);
        d.e.a.b.g.b0.l0.c_2.b(out, start);
    }
}
