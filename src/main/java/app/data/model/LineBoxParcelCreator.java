package app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class LineBoxParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = d.e.a.b.g.b0.l0.b_2.i0(parcel);
        // Any field missing from the parcel keeps these defaults: null for references, zero for
        // numbers, and false for the flag.
        LineBox[] lines = null;
        Bounds leftEdge = null;
        Bounds rightEdge = null;
        Bounds centerBox = null;
        String text = null;
        String language = null;
        float confidence = 0.0f;
        int gravity = 0;
        boolean rightToLeft = false;
        int padding = 0;
        int margin = 0;
        // Fields may arrive in any order. If an id repeats, the later value overwrites the earlier
        // one.
        while (parcel.dataPosition() < end) {
            int header = d.e.a.b.g.b0.l0.b_2.X(parcel);
            // Case ids must match those written by LineBoxParcel.writeToParcel.
            switch (d.e.a.b.g.b0.l0.b_2.O(header)) {
                case 2:
                    lines = d.e.a.b.g.b0.l0.b_2.K(parcel, header, LineBox.CREATOR);
                    break;
                case 3:
                    leftEdge = d.e.a.b.g.b0.l0.b_2.C(parcel, header, Bounds.CREATOR);
                    break;
                case 4:
                    rightEdge = d.e.a.b.g.b0.l0.b_2.C(parcel, header, Bounds.CREATOR);
                    break;
                case 5:
                    centerBox = d.e.a.b.g.b0.l0.b_2.C(parcel, header, Bounds.CREATOR);
                    break;
                case 6:
                    text = d.e.a.b.g.b0.l0.b_2.G(parcel, header);
                    break;
                case 7:
                    confidence = d.e.a.b.g.b0.l0.b_2.V(parcel, header);
                    break;
                case 8:
                    language = d.e.a.b.g.b0.l0.b_2.G(parcel, header);
                    break;
                case 9:
                    gravity = d.e.a.b.g.b0.l0.b_2.Z(parcel, header);
                    break;
                case 10:
                    rightToLeft = d.e.a.b.g.b0.l0.b_2.P(parcel, header);
                    break;
                case 11:
                    padding = d.e.a.b.g.b0.l0.b_2.Z(parcel, header);
                    break;
                case 12:
                    margin = d.e.a.b.g.b0.l0.b_2.Z(parcel, header);
                    break;
                // Unknown ids go here instead of failing, so extra fields do not stop the read.
                default:
                    d.e.a.b.g.b0.l0.b_2.h0(parcel, header);
                    break;
            }
        }
        d.e.a.b.g.b0.l0.b_2.N(parcel, end);
        return new LineBoxParcel(lines, leftEdge, rightEdge, centerBox, text, confidence, language, gravity, rightToLeft, padding, margin);
    }

    @Override
    public final Object[] newArray(int size) {
        // Only the array length is set; every slot starts as null.
        return new LineBoxParcel[size];
    }
}
