/*
 * Carries five values through a Parcel as safe-parcel fields 2 to 6: a MetadataBundle, an int, a
 * String, a DriveId and a nullable Integer. writeToParcel writes them in id order inside one
 * object header, and CREATOR hands reading to od.
 */
package d.e.a.b.k.h;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;

@com.google.android.gms.common.internal.safeparcel.SafeParcelable.Class(creator = "CreateFileIntentSenderRequestCreator")
@com.google.android.gms.common.internal.safeparcel.SafeParcelable.Reserved(1)
public final class nd extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {
    public static final Parcelable.Creator<nd> CREATOR = new od();
    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(id = 2)
    private final MetadataBundle a;
    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(id = 3)
    private final int b;
    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(id = 4)
    private final String c;
    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(id = 5)
    private final DriveId d_4;
    /**
     * Boxed so it can be null, unlike the int in field 3.
     */
    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(id = 6)
    private final Integer e;

    /**
     * Parameter ids must stay equal to the field ids written below.
     */
    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Constructor
    @com.google.android.gms.common.util.VisibleForTesting
    public nd(@com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param(id = 2) MetadataBundle metadataBundle, @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param(id = 3) int flags,
            @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param(id = 4) String name, @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param(id = 5) DriveId driveId,
            @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param(id = 6) Integer sequence) {
        this.a = metadataBundle;
        this.b = flags;
        this.c = name;
        this.d_4 = driveId;
        this.e = sequence;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int start = com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.beginObjectHeader(out);
        // For each object field, the false argument means a null value writes no field at all
        // rather than a null marker.
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeParcelable(out, 2, this.a, flags, false);
        // An int is always written, so field 3 is present even when it is 0.
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeInt(out, 3, this.b);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeString(out, 4, this.c, false);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeParcelable(out, 5, this.d_4, flags, false);
        // writeIntegerObject writes the int when e is set and, with false, nothing when it is
        // null.
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeIntegerObject(out, 6, this.e, false);
        // Closes the header opened by beginObjectHeader, recording the object's length.
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.finishObjectHeader(out, start);
    }
}
