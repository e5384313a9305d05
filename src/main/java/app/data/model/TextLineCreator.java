/*
 * Rebuilds a TextLine from a parcel by reading tagged fields up to the object's end position, then
 * passing them to the TextLine constructor. Fields may arrive in any order because each is matched
 * by its id. Any field that is absent stays null.
 */
package app.data.model;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class TextLineCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        // validateObjectHeader returns the absolute position where this object's data ends, which
        // bounds the loop below.
        final int end = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.validateObjectHeader(parcel);
        String text = null;
        Rect boundingBox = null;
        ArrayList cornerPoints = null;
        String recognizedLanguage = null;
        ArrayList textElements = null;
        while (parcel.dataPosition() < end) {
            final int header = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readHeader(parcel);
            final int fieldId = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.getFieldId(header);
            // Ids 1 to 5 select the text, bounding box, corner points, language and text elements.
            // If an id appears twice, its later value wins.
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        if (fieldId != 4) {
                            if (fieldId != 5) {
                                // Ids outside 1 to 5 are skipped by their recorded length, so a
                                // parcel carrying an extra field can still be read.
                                com.google.android.gms.common.internal.safeparcel.SafeParcelReader.skipUnknownField(parcel, header);
                            } else {
                                textElements = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createTypedList(parcel, header, TextElement.CREATOR);
                            }
                        } else {
                            recognizedLanguage = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createString(parcel, header);
                        }
                    } else {
                        cornerPoints = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createTypedList(parcel, header, Point.CREATOR);
                    }
                } else {
                    boundingBox = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createParcelable(parcel, header, Rect.CREATOR);
                }
            } else {
                text = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createString(parcel, header);
            }
        }
        // Throws if reading did not stop exactly at end, which catches a field that ran past the
        // object's bounds.
        com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ensureAtEnd(parcel, end);
        return new TextLine(text, boundingBox, cornerPoints, recognizedLanguage, textElements);
    }

    @Override
    public final Object[] newArray(final int size) {
        // Returns an array of length size whose slots are all null.
        return new TextLine[size];
    }
}
