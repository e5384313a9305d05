/*
 * Parcelable record of a title, a URL and a target string. All three are public fields and are
 * also reachable through getters and setters.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Link implements Parcelable {
    public String title;
    public String url;
    public String target;

    public String getTitle() {
        return title;
    }

    public String getTarget() {
        return target;
    }

    public String getUrl() {
        return url;
    }

    public int describeContents() {
        return 0;
    }

    public Link(){

    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The order title, url, target must match the reads in the Parcel constructor, because a
     * Parcel stores values by position with no names.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(target);
    }

    public static final Creator<Link> CREATOR = new Creator<Link>() {
        @Override
        public Link createFromParcel(Parcel source) {
            return new Link(source);
        }

        @Override
        public Link[] newArray(int size) {
            return new Link[size];
        }
    };

    /**
     * Reads the values back in the order writeToParcel wrote them. Reordering either side shifts
     * every value into the wrong field.
     */
    public Link(Parcel in){
        this.title=in.readString();
        this.url=in.readString();
        this.target=in.readString();
    }
}
