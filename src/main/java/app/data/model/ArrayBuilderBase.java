package app.data.model;

import java.util.Arrays;

/**
 * Collects elements in an array that grows as needed. Once forceCopy is set the array has been
 * handed out, so the next add copies it first.
 */
public abstract class ArrayBuilderBase {
    public Object[] contents;
    public int size;
    public boolean forceCopy;

    public ArrayBuilderBase(int capacity) {
        contents = new Object[capacity];
    }

    public final void addElement(Object element) {
        if (size == contents.length || forceCopy) {
            contents = Arrays.copyOf(contents, Math.max(size + 1, size + (size >> 1) + 1));
            forceCopy = false;
        }
        contents[size++] = element;
    }
}
