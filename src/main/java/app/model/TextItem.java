/*
 * Parcelable piece of text with a label and an int start and end. It writes text, label, start and
 * end to a Parcel and reads them back in that order.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TextItem implements Parcelable {

    private String label;
    private String text;
    private int start;
    private int end;

    public String getLabel() {
        return label;
    }

    public String getText() {
        return text;
    }

    public int getEnd() {
        return end;
    }

    public int describeContents() {
        return 0;
    }

    public TextItem() {
    }

    /**
     * The first argument is the text and the second is the label, although the fields are declared
     * label first. Swapping the two strings compiles without error.
     */
    public TextItem(String text, String t2, int start, int end) {
        this.label=t2;
        this.text = text;
        this.start=start;
        this.end=end;

    }

    public int getStart() {
        return start;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(label);
        dest.writeInt(start);
        dest.writeInt(end);
    }

    public static final Creator<TextItem> CREATOR = new Creator<TextItem>() {
        @Override
        public TextItem createFromParcel(Parcel source) {
            return new TextItem(source);
        }

        @Override
        public TextItem[] newArray(int size) {
            return new TextItem[size];
        }
    };

    /**
     * The read order must mirror writeToParcel: text, label, start, end. ItemGroup and PageWidget
     * unparcel their child lists through CREATOR, so this layout also shapes their parcels.
     */
    public TextItem(Parcel in){
        text=in.readString();
        label=in.readString();
        start=in.readInt();
        end=in.readInt();
    }
}
