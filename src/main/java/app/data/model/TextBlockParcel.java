/*
 * Moves one block of recognised text through a Parcel in the safe-parcel layout. writeToParcel
 * emits each field under a numeric id inside an object header, and CREATOR reads the ids back in
 * any order and passes the results to the constructor. The writer and the reader must use the same
 * numbers: 1 text, 2 box, 3 corner points, 4 language, 5 the nested TextLine list. The fields are
 * final, and the getters return the stored references rather than copies.
 */
package app.data.model;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.List;

/** One block of recognised lines (TextLine): text, box, corner points, language and lines; parcel ids 1 to 5. */
public final class TextBlockParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<TextBlockParcel> CREATOR = new Parcelable.Creator<TextBlockParcel>() {
        @Override
        public TextBlockParcel createFromParcel(Parcel parcel) {
            // Reads the header that beginObjectHeader wrote and returns the position where this
            // object's data ends, which bounds the loop below.
            int end = SafeParcelReader.validateObjectHeader(parcel);
            String text = null;
            Rect boundingBox = null;
            List cornerPoints = null;
            String language = null;
            List lines = null;
            // An id that never appears leaves its local null, and the constructor then stores that
            // null as it is.
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    text = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    boundingBox = SafeParcelReader.createParcelable(parcel, header, Rect.CREATOR);
                    break;
                case 3:
                    cornerPoints = SafeParcelReader.createTypedList(parcel, header, Point.CREATOR);
                    break;
                case 4:
                    language = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    lines = SafeParcelReader.createTypedList(parcel, header, TextLine.CREATOR);
                    break;
                // Skipping moves the position past the payload of an id this reader does not know,
                // so a parcel that carries extra fields still reads.
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            // Fails when reading did not stop exactly at the recorded end, so a wrong field length
            // surfaces here and is not read as the next object.
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new TextBlockParcel(text, boundingBox, cornerPoints, language, lines);
        }

        @Override
        public TextBlockParcel[] newArray(int size) {
            return new TextBlockParcel[size];
        }
    };

    private final String text;
    private final Rect boundingBox;
    private final List cornerPoints;
    private final String recognizedLanguage;
    private final List lines;

    public TextBlockParcel(String text, Rect boundingBox, List cornerPoints, String recognizedLanguage, List lines) {
        this.text = text;
        this.boundingBox = boundingBox;
        this.cornerPoints = cornerPoints;
        this.recognizedLanguage = recognizedLanguage;
        this.lines = lines;
    }

    public String getText() {
        return text;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    public List getCornerPointList() {
        return cornerPoints;
    }

    public String getRecognizedLanguage() {
        return recognizedLanguage;
    }

    public List getLineList() {
        return lines;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // finishObjectHeader fills in the reserved length once all fields are written, and the
        // reader's end comes from that length. Each false flag writes nothing for a null value, so
        // a null field comes back null through the reader's default.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, text, false);
        SafeParcelWriter.writeParcelable(parcel, 2, boundingBox, flags, false);
        SafeParcelWriter.writeTypedList(parcel, 3, cornerPoints, false);
        SafeParcelWriter.writeString(parcel, 4, recognizedLanguage, false);
        SafeParcelWriter.writeTypedList(parcel, 5, lines, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
