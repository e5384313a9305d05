/*
 * Parcelable paper size holding width, height, X and Y offsets and a text label. The size
 * constructor builds the label from width and height in millimetres; for example, 210 and 297 give
 * "210x297mm". setWidth and setHeight do not refresh that label, so the label can fall out of step
 * with the size.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PaperSize implements Parcelable {
    public int height;
    public int width;
    public int offsetX;
    public int offsetY;
    public String label;

    /**
     * Takes width before height, while writeToParcel and the Parcel constructor handle height
     * first. The positional arguments here are (w, h, oX, oY).
     */
    public PaperSize(int w, int h, int oX, int oY){
        this.height =h;
        this.width=w;
        this.offsetX=oX;
        this.offsetY=oY;
        this.label=String.valueOf(w)+"x"+String.valueOf(h)+"mm";
    }

    public String getLabel() {
        return label;
    }

    public int getHeight() {
        return height;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getWidth() {
        return width;
    }

    public int describeContents() {
        return 0;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * The order height, width, offsetX, offsetY, label must match the Parcel constructor exactly.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(height);
        dest.writeInt(width);
        dest.writeInt(offsetX);
        dest.writeInt(offsetY);
        dest.writeString(label);
    }

    public static final Creator<PaperSize> CREATOR = new Creator<PaperSize>() {
        @Override
        public PaperSize createFromParcel(Parcel source) {
            return new PaperSize(source);
        }

        @Override
        public PaperSize[] newArray(int size) {
            return new PaperSize[size];
        }
    };

    /**
     * Restores the label that was written to the parcel instead of rebuilding it, so a label
     * changed through setLabel survives the round trip.
     */
    public PaperSize(Parcel in){
        height=in.readInt();
        width=in.readInt();
        offsetX=in.readInt();
        offsetY=in.readInt();
        label=in.readString();
    }
}
