package app.data.model;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Ids 1 to 5 must stay the same in the field annotations, the constructor parameters,
 * writeToParcel and the switch in TextLineCreator.
 */
@d.e.a.b.g.b0.l0.d_2.a(creator = "TextLineParcelCreator")
public final class TextLine extends d.e.a.b.g.b0.l0.a {
    /**
     * TextLineCreator leaves any field missing from the parcel as null, so every getter here may
     * return null.
     */
    public static final Parcelable.Creator<TextLine> CREATOR = new TextLineCreator();
    @d.e.a.b.g.b0.l0.d_2.c_2(getter = "getText", id = 1)
    private final String text;
    @d.e.a.b.g.b0.l0.d_2.c_2(getter = "getBoundingBox", id = 2)
    private final Rect boundingBox;
    @d.e.a.b.g.b0.l0.d_2.c_2(getter = "getCornerPointList", id = 3)
    private final List cornerPoints;
    @d.e.a.b.g.b0.l0.d_2.c_2(getter = "getRecognizedLanguage", id = 4)
    private final String recognizedLanguage;
    @d.e.a.b.g.b0.l0.d_2.c_2(getter = "getTextElementList", id = 5)
    private final List textElements;

    @d.e.a.b.g.b0.l0.d_2.b_2
    public TextLine(@d.e.a.b.g.b0.l0.d_2.e_2(id = 1) final String text, @d.e.a.b.g.b0.l0.d_2.e_2(id = 2) final Rect boundingBox,
                    @d.e.a.b.g.b0.l0.d_2.e_2(id = 3) final List cornerPoints, @d.e.a.b.g.b0.l0.d_2.e_2(id = 4) final String recognizedLanguage,
                    @d.e.a.b.g.b0.l0.d_2.e_2(id = 5) final List textElements) {
        this.text = text;
        this.boundingBox = boundingBox;
        this.cornerPoints = cornerPoints;
        this.recognizedLanguage = recognizedLanguage;
        this.textElements = textElements;
    }

    public final Rect getBoundingBox() {
        return boundingBox;
    }

    public final String getRecognizedLanguage() {
        return recognizedLanguage;
    }

    public final String getText() {
        return text;
    }

    /**
     * Returns the list given to the constructor itself, not a copy.
     */
    public final List getCornerPointList() {
        return cornerPoints;
    }

    public final List getTextElementList() {
        return textElements;
    }

    /**
     * Fields are written in id order. The caller's flags n are passed along with the Rect.
     */
    @Override
    public final void writeToParcel(final Parcel parcel, final int n) {
        final int a = d.e.a.b.g.b0.l0.c_2.a(parcel);
        d.e.a.b.g.b0.l0.c_2.Y(parcel, 1, text, false);
        d.e.a.b.g.b0.l0.c_2.S(parcel, 2, boundingBox, n, false);
        d.e.a.b.g.b0.l0.c_2.d0(parcel, 3, cornerPoints, false);
        d.e.a.b.g.b0.l0.c_2.Y(parcel, 4, recognizedLanguage, false);
        d.e.a.b.g.b0.l0.c_2.d0(parcel, 5, textElements, false);
        d.e.a.b.g.b0.l0.c_2.b(parcel, a);
    }
}
