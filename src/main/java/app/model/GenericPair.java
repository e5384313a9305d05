/*
 * Serializable holder of two values of one type plus a separator string.
 */
package app.model;

import java.io.Serializable;

public class GenericPair<T> implements Serializable {
    public T first;
    public T second;
    public String separator;

    public T getSecond() {
        return second;
    }

    public String getSeparator() {
        return separator;
    }

    public T getFirst() {
        return first;
    }

    public void setSecond(T second) {
        this.second = second;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }

    public void setFirst(T first) {
        this.first = first;
    }

    public GenericPair(T h, T w, String sep){
        this.first=h;
        this.second=w;
        this.separator=sep;
    }

    /**
     * Appends the separator after each value, with an "x" between them. For example, first 3,
     * second 4 and separator " " give "3 x4 ", and an empty separator gives "3x4".
     */
    public String toString(){
        return first+separator+"x"+second+separator;
    }
}
