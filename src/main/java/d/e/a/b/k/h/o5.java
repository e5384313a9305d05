/*
 * Carries one boolean through a Parcel as safe-parcel field 2, with p5 as its CREATOR;
 * writeToParcel frames it in an object header.
 */
package d.e.a.b.k.h;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Id 1 is reserved, so the only field uses id 2.
 */
@com.google.android.gms.common.internal.safeparcel.SafeParcelable.Class(creator = "OnSyncMoreResponseCreator")
@com.google.android.gms.common.internal.safeparcel.SafeParcelable.Reserved(1)
public final class o5 extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {
    public static final Parcelable.Creator<o5> CREATOR = new p5();
    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(id = 2)
    private final boolean a;

    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Constructor
    public o5(@com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param(id = 2) boolean hasMore) {
        this.a = hasMore;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int start = com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.beginObjectHeader(out);
        // A boolean is always written, so a false value is still present in the Parcel.
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeBoolean(out, 2, this.a);
        // Records the object's length so a reader knows where it ends.
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.finishObjectHeader(out, start);
    }
}
