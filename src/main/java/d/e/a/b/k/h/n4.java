/*
 * Carries a Contents value and a boolean through a Parcel as a safe-parcel object: writeToParcel
 * frames them as fields 2 and 3 inside an object header, and the o4 creator reads those same ids
 * back into a new n4.
 */
package d.e.a.b.k.h;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Id 1 is reserved, so no field may use it and numbering starts at 2.
 */
@com.google.android.gms.common.internal.safeparcel.SafeParcelable.Class(creator = "OnContentsResponseCreator")
@com.google.android.gms.common.internal.safeparcel.SafeParcelable.Reserved(1)
public final class n4 extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {
    public static final Parcelable.Creator<n4> CREATOR = new o4();
    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(id = 2)
    public final com.google.android.gms.drive.Contents a;
    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(id = 3)
    public final boolean b;

    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Constructor
    public n4(@com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param(id = 2) com.google.android.gms.drive.Contents contents, @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param(id = 3) boolean flag) {
        this.a = contents;
        this.b = flag;
    }

    public final com.google.android.gms.drive.Contents s0() {
        return this.a;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int start = com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.beginObjectHeader(out);
        // With the final false, a null Contents writes no field at all, and o4 then leaves it
        // null.
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeParcelable(out, 2, this.a, flags, false);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeBoolean(out, 3, this.b);
        // Fills in the length left open by beginObjectHeader, which the reader turns into its end
        // bound.
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.finishObjectHeader(out, start);
    }
}
