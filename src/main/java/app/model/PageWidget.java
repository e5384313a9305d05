/*
 * Parcelable page element that combines an Android View with its index, position, depth, caption,
 * flags and a list of TextItem children. The five-argument constructor centers the view in a
 * RelativeLayout parent and starts an empty child list. Parcelling writes every field except the
 * View, so an instance rebuilt from a Parcel has a null view and needs setView before the view is
 * used.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class PageWidget implements Parcelable {
    public int index;
    public int position;
    public String caption;
    public View view;
    public int flags=0;
    public int depth;

    /**
     * The no-argument constructor leaves this null, so setChildren must run before clearChildren
     * or getChildren is relied on.
     */
    private ArrayList<TextItem> children;

    public void clearChildren(){
        children.clear();
    }

    public ArrayList<TextItem> getChildren() {
        return children;
    }

    public int getDepth() {
        return depth;
    }

    public int describeContents() {
        return 0;
    }

    public int getFlags() {
        return flags;
    }

    public int getPosition() {
        return position;
    }

    public String getCaption() {
        return caption;
    }

    public View getView() {
        return view;
    }

    public int getIndex() {
        return index;
    }

    public void setChildren(ArrayList<TextItem> children) {
        this.children = children;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public PageWidget(){

    }

    public PageWidget(int i, View v, int pos, int depth, String cap){
        this.index = i;
        this.view=v;
        // Replaces any layout params the view already had with wrap-content size centered in the
        // parent. The view is expected to go into a RelativeLayout, and a null view throws here.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        v.setLayoutParams(layoutParams);

        this.position=pos;
        this.caption=cap;
        this.depth=depth;
        children = new ArrayList<TextItem>();

    }

    /**
     * The flags parameter is Android's write flags, so the widget's own field is written as
     * this.flags. The order index, depth, position, caption, flags, children must match the Parcel
     * constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeInt(depth);
        dest.writeInt(position);
        dest.writeString(caption);
        dest.writeInt(this.flags);
        dest.writeTypedList(children);
    }

    public static final Creator<PageWidget> CREATOR = new Creator<PageWidget>() {
        @Override
        public PageWidget createFromParcel(Parcel source) {
            return new PageWidget(source);
        }

        @Override
        public PageWidget[] newArray(int size) {
            return new PageWidget[size];
        }
    };

    /**
     * The view is not restored and stays null after unparcelling.
     */
    public PageWidget(Parcel in){
        this.index=in.readInt();
        this.depth=in.readInt();
        this.position=in.readInt();
        this.caption=in.readString();
        this.flags=in.readInt();
        children=in.createTypedArrayList(TextItem.CREATOR);
    }
}
