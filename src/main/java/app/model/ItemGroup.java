/*
 * Parcelable titled list of TextItem objects. writeToParcel writes the title and then the typed
 * list, and the Parcel constructor reads them back in that same order using TextItem.CREATOR, so
 * the two must change together.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ItemGroup implements Parcelable {

    public ArrayList<TextItem> items;
    public String title;

    public ArrayList<TextItem> getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public void setItems(ArrayList<TextItem> items) {
        this.items = items;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Leaves items and title null until the setters or the public fields assign them.
     */
    public ItemGroup(){

    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeTypedList(items);
    }



    public static final Creator<ItemGroup> CREATOR = new Creator<ItemGroup>() {
        @Override
        public ItemGroup createFromParcel(Parcel source) {
            return new ItemGroup(source);
        }

        @Override
        public ItemGroup[] newArray(int size) {
            return new ItemGroup[size];
        }
    };

    public ItemGroup(Parcel in){
        title=in.readString();
        items=in.createTypedArrayList(TextItem.CREATOR);
    }
}
