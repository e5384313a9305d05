/*
 * Substring tests that cast t1's attribute value to String and look for t2's value at its start,
 * at its end or anywhere inside it; a null attribute value throws NullPointerException.
 */
package app.condition;

import app.attribute.Attribute;

public class StringCondition<T extends Comparable<T> & Attribute<String>> extends ConditionBase {

    public boolean startsWith(T t1, T t2) {
        return ((String) t1.getAttributeValue()).startsWith(t2.getValue());
    }

    public boolean endsWith(T t1, T t2) {
        return ((String) t1.getAttributeValue()).endsWith(t2.getValue());
    }

    public boolean contains(T t1, T t2) {
        return ((String) t1.getAttributeValue()).contains(t2.getValue());
    }

}
