package app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Field ids 1 and 2 must stay in step with the constructor parameters and writeToParcel.
 */
@d.e.a.b.g.b0.l0.d_2.a(creator = "TextParcelCreator")
public final class TextParcel extends d.e.a.b.g.b0.l0.a {
    public static final Parcelable.Creator<TextParcel> CREATOR = new StringListCreator();

    /**
     * The getter names in these annotations must match the public accessor methods below.
     */
    @d.e.a.b.g.b0.l0.d_2.c_2(getter = "getText", id = 1)
    private final String text;

    @d.e.a.b.g.b0.l0.d_2.c_2(getter = "getTextBlockList", id = 2)
    private final List textBlockList;

    @d.e.a.b.g.b0.l0.d_2.b_2
    public TextParcel(@d.e.a.b.g.b0.l0.d_2.e_2(id = 1) String text, @d.e.a.b.g.b0.l0.d_2.e_2(id = 2) List textBlockList) {
        this.text = text;
        this.textBlockList = textBlockList;
    }

    public final String getText() {
        return this.text;
    }

    public final List getTextBlockList() {
        return this.textBlockList;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = d.e.a.b.g.b0.l0.c_2.a(parcel);
        d.e.a.b.g.b0.l0.c_2.Y(parcel, 1, this.text, false);
        d.e.a.b.g.b0.l0.c_2.d0(parcel, 2, this.textBlockList, false);
        d.e.a.b.g.b0.l0.c_2.b(parcel, header);
    }
}
