/*
 * Parcelable value holding a LineBox array, three Bounds, two strings, a float, three ints and a
 * boolean in the SafeParcelable format. writeToParcel writes each field under its numbered id
 * inside one object header, and LineBoxParcelCreator, registered as CREATOR, reads the ids back
 * and calls the constructor. The ids 2 to 12 in the annotations, the write calls and the creator's
 * switch must all agree; id 1 is reserved and never written.
 */
package app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Names LineBoxParcelCreator, the class instantiated for CREATOR below.
 */
@com.google.android.gms.common.internal.safeparcel.SafeParcelable.Class(creator = "LineBoxParcelCreator")
@com.google.android.gms.common.internal.safeparcel.SafeParcelable.Reserved(1)
public final class LineBoxParcel extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {
    /**
     * Android reads this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<LineBoxParcel> CREATOR = new LineBoxParcelCreator();

    /**
     * Field ids, not declaration order, identify each value in the parcel.
     */
    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(id = 2)
    public final LineBox[] lines;

    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(id = 3)
    public final Bounds leftEdge;

    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(id = 4)
    public final Bounds rightEdge;

    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(id = 5)
    public final Bounds centerBox;

    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(id = 6)
    public final String text;

    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(id = 7)
    public final float confidence;

    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(id = 8)
    public final String language;

    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(id = 9)
    public final int gravity;

    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(id = 10)
    public final boolean rightToLeft;

    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(id = 11)
    public final int padding;

    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(id = 12)
    public final int margin;

    /**
     * Parameters follow the order LineBoxParcelCreator passes them in; swapping two of the same
     * type, such as the ints for ids 9, 11 and 12, would compile but mix up values.
     */
    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Constructor
    public LineBoxParcel(
            @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param(id = 2) LineBox[] lines,
            @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param(id = 3) Bounds leftEdge,
            @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param(id = 4) Bounds rightEdge,
            @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param(id = 5) Bounds centerBox,
            @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param(id = 6) String text,
            @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param(id = 7) float confidence,
            @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param(id = 8) String language,
            @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param(id = 9) int gravity,
            @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param(id = 10) boolean rightToLeft,
            @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param(id = 11) int padding,
            @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param(id = 12) int margin) {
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
        // beginObjectHeader writes a placeholder length and returns its position;
        // finishObjectHeader fills in the byte count, which validateObjectHeader on the reading
        // side uses to find where this object ends.
        int header = com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.beginObjectHeader(parcel);
        // With the final false, a null array, Bounds or string is written as no field at all, so
        // the reader keeps its null default for that id.
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeTypedArray(parcel, 2, this.lines, flags, false);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeParcelable(parcel, 3, this.leftEdge, flags, false);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeParcelable(parcel, 4, this.rightEdge, flags, false);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeParcelable(parcel, 5, this.centerBox, flags, false);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeString(parcel, 6, this.text, false);
        // Primitive fields are written every time, even when zero or false.
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeFloat(parcel, 7, this.confidence);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeString(parcel, 8, this.language, false);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeInt(parcel, 9, this.gravity);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeBoolean(parcel, 10, this.rightToLeft);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeInt(parcel, 11, this.padding);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeInt(parcel, 12, this.margin);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
