/*
 * A Parcelable box record in the SafeParcel format. writeToParcel stores left, top, width, height
 * and angle under field ids 2 to 6, and CREATOR reads them back by id. Reading matches fields by
 * id rather than by position and skips ids it does not know. Any field that is absent stays at
 * zero.
 */
package app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** A box at (left, top) of the given size, turned by angle degrees about its top left corner. */
public final class Bounds extends AbstractSafeParcelable {
    public static final Parcelable.Creator<Bounds> CREATOR = new Parcelable.Creator<Bounds>() {
        @Override
        public Bounds createFromParcel(Parcel parcel) {
            // validateObjectHeader returns the position where this object's data ends, which
            // bounds the loop below.
            int end = SafeParcelReader.validateObjectHeader(parcel);
            int[] v = new int[4];
            float angle = 0;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                int id = SafeParcelReader.getFieldId(header);
                // Ids 2 to 5 map to slots 0 to 3 in writing order; for example, id 4 (width) lands
                // in v[2].
                if (id >= 2 && id <= 5) {
                    v[id - 2] = SafeParcelReader.readInt(parcel, header);
                } else if (id == 6) {
                    angle = SafeParcelReader.readFloat(parcel, header);
                } else {
                    SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            // Throws if reading did not stop exactly at the object's end.
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new Bounds(v[0], v[1], v[2], v[3], angle);
        }

        @Override
        public Bounds[] newArray(int size) {
            return new Bounds[size];
        }
    };

    public final int left;
    public final int top;
    public final int width;
    public final int height;
    public final float angle;

    public Bounds(int left, int top, int width, int height, float angle) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.angle = angle;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The header reserves room for the length, which finishObjectHeader fills in once all
        // fields are written. The ids used here must match those CREATOR reads.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 2, left);
        SafeParcelWriter.writeInt(parcel, 3, top);
        SafeParcelWriter.writeInt(parcel, 4, width);
        SafeParcelWriter.writeInt(parcel, 5, height);
        SafeParcelWriter.writeFloat(parcel, 6, angle);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
