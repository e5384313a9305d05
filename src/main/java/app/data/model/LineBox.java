/*
 * Carries one recognised word, its bounding box, text and language, across a Parcel in the
 * SafeParcelable layout. writeToParcel writes them as fields 2, 3 and 4 inside one object header,
 * and CREATOR reads the same ids back, so the two sides must change together.
 */
package app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** One recognised word of a LineBoxParcel: its box, text and language. */
public final class LineBox extends AbstractSafeParcelable {
    public static final Parcelable.Creator<LineBox> CREATOR = new Parcelable.Creator<LineBox>() {
        @Override
        public LineBox createFromParcel(Parcel parcel) {
            // Reads the object header and gets the position where this object's data ends.
            int end = SafeParcelReader.validateObjectHeader(parcel);
            // Any field absent from the parcel stays null in the new LineBox.
            Bounds bounds = null;
            String text = null;
            String language = null;
            // Fields may come in any order, so each is dispatched by its id; ids not known here
            // are skipped, so a parcel with extra fields still reads.
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 2:
                        bounds = SafeParcelReader.createParcelable(parcel, header, Bounds.CREATOR);
                        break;
                    case 3:
                        text = SafeParcelReader.createString(parcel, header);
                        break;
                    case 4:
                        language = SafeParcelReader.createString(parcel, header);
                        break;
                    default:
                        SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            // Throws if reading stopped anywhere but exactly at the end the header gave.
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new LineBox(bounds, text, language);
        }

        @Override
        public LineBox[] newArray(int size) {
            return new LineBox[size];
        }
    };

    public final Bounds bounds;
    public final String text;
    public final String language;

    public LineBox(Bounds bounds, String text, String language) {
        this.bounds = bounds;
        this.text = text;
        this.language = language;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // The false flag leaves a null value out of the parcel instead of writing a null marker;
        // the same holds for both strings.
        SafeParcelWriter.writeParcelable(parcel, 2, bounds, flags, false);
        SafeParcelWriter.writeString(parcel, 3, text, false);
        SafeParcelWriter.writeString(parcel, 4, language, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
