/*
 * Shared checks for every condition: two values are equal when compareTo returns zero, and a value
 * is present when getAttributeValue is non-null.
 */
package app.condition;

import app.attribute.Attribute;

public abstract class ConditionBase<T extends Attribute<T> & Comparable<T>> {

    public boolean isEqual(T t1, T t2) {
        return t1.compareTo(t2) == 0;
    }

    public boolean hasValue(T t) {
        return t.getAttributeValue() != null;
    }

}
