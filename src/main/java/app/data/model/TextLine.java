/*
 * Parcelable value for one recognized line of text: its string, bounding Rect, list of corner
 * Points, recognized language and list of text elements. writeToParcel writes the five fields
 * under ids 1 to 5. TextLineCreator reads them back by those same ids and calls the five-argument
 * constructor, so an id changed on one side must be changed on the other. The getters return the
 * stored references unchanged.
 */
package app.data.model;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

@com.google.android.gms.common.internal.safeparcel.SafeParcelable.Class(creator = "TextLineParcelCreator")
public final class TextLine extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {
    /**
     * Parcel uses this to rebuild instances; TextLineCreator dispatches on the field ids written
     * below.
     */
    public static final Parcelable.Creator<TextLine> CREATOR = new TextLineCreator();
    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(getter = "getText", id = 1)
    private final String text;
    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(getter = "getBoundingBox", id = 2)
    private final Rect boundingBox;
    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(getter = "getCornerPointList", id = 3)
    private final List cornerPoints;
    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(getter = "getRecognizedLanguage", id = 4)
    private final String recognizedLanguage;
    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(getter = "getTextElementList", id = 5)
    private final List textElements;

    /**
     * Parameter ids match the field ids, which ties each parcel field to its constructor argument.
     */
    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Constructor
    public TextLine(@com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param(id = 1) final String text, @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param(id = 2) final Rect boundingBox,
                    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param(id = 3) final List cornerPoints, @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param(id = 4) final String recognizedLanguage,
                    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param(id = 5) final List textElements) {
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

    public final List getCornerPointList() {
        return cornerPoints;
    }

    public final List getTextElementList() {
        return textElements;
    }

    /**
     * Fields are written in id order. The caller's flags are passed along with the Rect.
     */
    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        // beginObjectHeader returns the position of a length placeholder. finishObjectHeader fills
        // it in once every field is written, which lets a reader find where the object ends.
        final int header = com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.beginObjectHeader(parcel);
        // Because the final argument is false, a null field is left out of the parcel rather than
        // written as null. The creator then keeps its default of null, so a line with no language
        // comes back with recognizedLanguage still null.
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeString(parcel, 1, text, false);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeParcelable(parcel, 2, boundingBox, flags, false);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeTypedList(parcel, 3, cornerPoints, false);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeString(parcel, 4, recognizedLanguage, false);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeTypedList(parcel, 5, textElements, false);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
