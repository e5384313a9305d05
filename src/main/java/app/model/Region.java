/*
 * Named region with left, top and right integer edges and no bottom edge. Each edge is a public
 * field that also has a getter and setter.
 */
package app.model;

public class Region {
    public String name;
    public int left;
    public int top;
    public int right;

    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }

    public int getTop() {
        return top;
    }

    public String getName() {
        return name;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setName(String name) {
        this.name = name;
    }
}
