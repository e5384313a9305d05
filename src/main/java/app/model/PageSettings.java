/*
 * Mutable bag of per-page settings: visibility and selection flags, a title, a page number, width,
 * height, rotation and a raw Class naming the view to show. Every field is private with a getter
 * and setter and no validation, so rotation, size and page number accept any int, including
 * negative values.
 */
package app.model;

import java.io.Serializable;

public class PageSettings implements Serializable {
    private boolean visible;
    private boolean selected;
    private String title;
    private int pageNumber;
    private int width;
    private int height;
    /**
     * Raw Class type, so any class can be stored and no compile-time check ties it to a view type.
     * Class objects are serializable, so the settings object still serializes.
     */
    private Class viewClass;
    private int rotation;

    public int getRotation() {
        return rotation;
    }

    public String getTitle() {
        return title;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public Class getViewClass() {
        return viewClass;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setViewClass(Class viewClass) {
        this.viewClass = viewClass;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
