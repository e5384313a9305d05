package app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Fields are written and read by numeric id, 2 to 12. Once an id is in use it must keep its
 * meaning and type.
 */
@d.e.a.b.g.b0.l0.d_2.a(creator = "LineBoxParcelCreator")
@d.e.a.b.g.b0.l0.d_2.f_2(1)
public final class LineBoxParcel extends d.e.a.b.g.b0.l0.a {
    /**
     * The creator builds instances back from a parcel by matching the same ids. It must stay in
     * step with this class.
     */
    public static final Parcelable.Creator<LineBoxParcel> CREATOR = new LineBoxParcelCreator();

    @d.e.a.b.g.b0.l0.d_2.c_2(id = 2)
    public final LineBox[] lines;

    @d.e.a.b.g.b0.l0.d_2.c_2(id = 3)
    public final Bounds leftEdge;

    @d.e.a.b.g.b0.l0.d_2.c_2(id = 4)
    public final Bounds rightEdge;

    @d.e.a.b.g.b0.l0.d_2.c_2(id = 5)
    public final Bounds centerBox;

    @d.e.a.b.g.b0.l0.d_2.c_2(id = 6)
    public final String text;

    @d.e.a.b.g.b0.l0.d_2.c_2(id = 7)
    public final float confidence;

    @d.e.a.b.g.b0.l0.d_2.c_2(id = 8)
    public final String language;

    @d.e.a.b.g.b0.l0.d_2.c_2(id = 9)
    public final int gravity;

    @d.e.a.b.g.b0.l0.d_2.c_2(id = 10)
    public final boolean rightToLeft;

    @d.e.a.b.g.b0.l0.d_2.c_2(id = 11)
    public final int padding;

    @d.e.a.b.g.b0.l0.d_2.c_2(id = 12)
    public final int margin;

    @d.e.a.b.g.b0.l0.d_2.b_2
    public LineBoxParcel(
            @d.e.a.b.g.b0.l0.d_2.e_2(id = 2) LineBox[] lines,
            @d.e.a.b.g.b0.l0.d_2.e_2(id = 3) Bounds leftEdge,
            @d.e.a.b.g.b0.l0.d_2.e_2(id = 4) Bounds rightEdge,
            @d.e.a.b.g.b0.l0.d_2.e_2(id = 5) Bounds centerBox,
            @d.e.a.b.g.b0.l0.d_2.e_2(id = 6) String text,
            @d.e.a.b.g.b0.l0.d_2.e_2(id = 7) float confidence,
            @d.e.a.b.g.b0.l0.d_2.e_2(id = 8) String language,
            @d.e.a.b.g.b0.l0.d_2.e_2(id = 9) int gravity,
            @d.e.a.b.g.b0.l0.d_2.e_2(id = 10) boolean rightToLeft,
            @d.e.a.b.g.b0.l0.d_2.e_2(id = 11) int padding,
            @d.e.a.b.g.b0.l0.d_2.e_2(id = 12) int margin) {
        this.lines = lines;
        this.leftEdge = leftEdge;
        this.rightEdge = rightEdge;
        this.centerBox = centerBox;
        this.text = text;
        this.confidence = confidence;
        this.language = language;
        this.gravity = gravity;
        this.rightToLeft = rightToLeft;
        this.padding = padding;
        this.margin = margin;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Every field write has to sit between this call and the closing call at the end, which
        // receives this return value.
        int header = d.e.a.b.g.b0.l0.c_2.a(parcel);
        // Each id here must match the constructor parameter ids and the cases in the creator's
        // switch. A mismatch sends a value into the wrong field.
        d.e.a.b.g.b0.l0.c_2.c0(parcel, 2, this.lines, flags, false);
        d.e.a.b.g.b0.l0.c_2.S(parcel, 3, this.leftEdge, flags, false);
        d.e.a.b.g.b0.l0.c_2.S(parcel, 4, this.rightEdge, flags, false);
        d.e.a.b.g.b0.l0.c_2.S(parcel, 5, this.centerBox, flags, false);
        d.e.a.b.g.b0.l0.c_2.Y(parcel, 6, this.text, false);
        d.e.a.b.g.b0.l0.c_2.w(parcel, 7, this.confidence);
        d.e.a.b.g.b0.l0.c_2.Y(parcel, 8, this.language, false);
        d.e.a.b.g.b0.l0.c_2.F(parcel, 9, this.gravity);
        d.e.a.b.g.b0.l0.c_2.g(parcel, 10, this.rightToLeft);
        d.e.a.b.g.b0.l0.c_2.F(parcel, 11, this.padding);
        d.e.a.b.g.b0.l0.c_2.F(parcel, 12, this.margin);
        d.e.a.b.g.b0.l0.c_2.b(parcel, header);
    }
}
