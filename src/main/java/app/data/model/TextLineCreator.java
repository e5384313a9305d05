package app.data.model;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class TextLineCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        // The loop reads one field header at a time until the parcel position reaches end.
        final int end = d.e.a.b.g.b0.l0.b_2.i0(parcel);
        String text = null;
        Rect boundingBox = null;
        ArrayList cornerPoints = null;
        String recognizedLanguage = null;
        ArrayList textElements = null;
        while (parcel.dataPosition() < end) {
            final int header = d.e.a.b.g.b0.l0.b_2.X(parcel);
            final int fieldId = d.e.a.b.g.b0.l0.b_2.O(header);
            // Ids 1 to 5 map to text, box, corners, language and elements. If an id repeats, its
            // last value wins. Any field never seen stays null.
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        if (fieldId != 4) {
                            if (fieldId != 5) {
                                d.e.a.b.g.b0.l0.b_2.h0(parcel, header);
                            } else {
                                // Element types must match what writeToParcel wrote: TextElement
                                // for id 5 and Point for id 3.
                                textElements = d.e.a.b.g.b0.l0.b_2.L(parcel, header, TextElement.CREATOR);
                            }
                        } else {
                            recognizedLanguage = d.e.a.b.g.b0.l0.b_2.G(parcel, header);
                        }
                    } else {
                        cornerPoints = d.e.a.b.g.b0.l0.b_2.L(parcel, header, Point.CREATOR);
                    }
                } else {
                    boundingBox = d.e.a.b.g.b0.l0.b_2.C(parcel, header, Rect.CREATOR);
                }
            } else {
                text = d.e.a.b.g.b0.l0.b_2.G(parcel, header);
            }
        }
        d.e.a.b.g.b0.l0.b_2.N(parcel, end);
        return new TextLine(text, boundingBox, cornerPoints, recognizedLanguage, textElements);
    }

    @Override
    public final Object[] newArray(final int n) {
        // Returns an array of length n whose slots are all null.
        return new TextLine[n];
    }
}
