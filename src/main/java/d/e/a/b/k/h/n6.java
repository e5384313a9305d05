/*
 * Carries a DriveId and a MetadataBundle through a Parcel as safe-parcel fields 2 and 3;
 * writeToParcel writes them and the o6 creator reads them back into an n6.
 */
package d.e.a.b.k.h;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;

/**
 * Id 1 is reserved, so field ids start at 2.
 */
@com.google.android.gms.common.internal.safeparcel.SafeParcelable.Class(creator = "UpdateMetadataRequestCreator")
@com.google.android.gms.common.internal.safeparcel.SafeParcelable.Reserved(1)
public final class n6 extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {
    public static final Parcelable.Creator<n6> CREATOR = new o6();
    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(id = 2)
    private final DriveId a;
    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(id = 3)
    private final MetadataBundle b;

    /**
     * The parameter ids must match the field ids that writeToParcel and o6 use.
     */
    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Constructor
    @com.google.android.gms.common.util.VisibleForTesting
    public n6(@com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param(id = 2) DriveId driveId, @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param(id = 3) MetadataBundle bundle) {
        this.a = driveId;
        this.b = bundle;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // Starts an object header whose length is filled in by finishObjectHeader once both fields
        // are written.
        int start = com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.beginObjectHeader(out);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeParcelable(out, 2, this.a, flags, false);
        // Passing false means a null value writes nothing, and o6 then leaves that field null.
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeParcelable(out, 3, this.b, flags, false);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.finishObjectHeader(out, start);
    }
}
