/*
 * Parcelable with no fields: writeToParcel writes only an empty object header. SymbolBoxCreator,
 * registered as CREATOR, reads it back by skipping any fields it finds. Field id 1 is reserved.
 */
package app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

@SafeParcelable.Class(creator = "SymbolBoxParcelCreator")
@SafeParcelable.Reserved(1)
public final class SymbolBox extends AbstractSafeParcelable {

    public static final Parcelable.Creator<SymbolBox> CREATOR = new SymbolBoxCreator();

    @SafeParcelable.Constructor
    public SymbolBox() {
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // beginObjectHeader returns the start position that finishObjectHeader needs to record the
        // object's length.
        SafeParcelWriter.finishObjectHeader(parcel, SafeParcelWriter.beginObjectHeader(parcel));
    }
}
