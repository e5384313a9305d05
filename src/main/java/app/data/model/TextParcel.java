/*
 * SafeParcelable carrying a string under id 1 and a list under id 2, readable through getText and
 * getTextBlockList. writeToParcel wraps both in one object header, and TextParcelCreator, held in
 * CREATOR, reads them back.
 */
package app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

@com.google.android.gms.common.internal.safeparcel.SafeParcelable.Class(creator = "TextParcelCreator")
public final class TextParcel extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {
    public static final Parcelable.Creator<TextParcel> CREATOR = new TextParcelCreator();

    /**
     * The getter names in these annotations must match the methods below.
     */
    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(getter = "getText", id = 1)
    private final String text;

    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(getter = "getTextBlockList", id = 2)
    private final List textBlockList;

    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Constructor
    public TextParcel(@com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param(id = 1) String text, @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param(id = 2) List textBlockList) {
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
        // The header's length, filled in by finishObjectHeader, lets the reader find this object's
        // end.
        int header = com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.beginObjectHeader(parcel);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeString(parcel, 1, this.text, false);
        // Each list element is written as a typed parcelable; passing false means a null string or
        // list adds no field.
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeTypedList(parcel, 2, this.textBlockList, false);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
