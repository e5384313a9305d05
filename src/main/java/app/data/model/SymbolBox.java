package app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import d.e.a.b.g.b0.l0.a;
import d.e.a.b.g.b0.l0.c_2;
import d.e.a.b.g.b0.l0.d_2;

@d_2.a(creator = "SymbolBoxParcelCreator")
@d_2.f_2(1)
public final class SymbolBox extends a {

    public static final Parcelable.Creator<SymbolBox> CREATOR = new SymbolBoxCreator();

    @d_2.b_2
    public SymbolBox() {
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        c_2.b(parcel, c_2.a(parcel));
    }
}
