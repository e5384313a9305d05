/*
 * Serializable record with a title, an author, a path, an int size and a hidden flag. Each is
 * exposed both as a public field and through a getter and setter.
 */
package app.model;

import java.io.Serializable;

public class Record implements Serializable {
    public String title;
    public String author;
    public String path;
    public int size;
    public boolean hidden;

    public String getPath() {
        return path;
    }

    public String getAuthor() {
        return author;
    }

    public String getTitle() {
        return title;
    }

    public int getSize() {
        return size;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
