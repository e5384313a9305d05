/*
 * Immutable name and value pair compared by content: two instances with equal name and value are
 * equal and have the same hash. Either field may be null.
 */
package moengage.core.internal.model;

import java.util.Objects;

/** A device attribute as last sent: name and value. */
public final class AttributeValue {

    public final String name;
    public final String value;

    public AttributeValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AttributeValue)) return false;
        AttributeValue that = (AttributeValue) o;
        // Objects.equals counts two nulls as equal, and instanceof rejects a null argument.
        return Objects.equals(name, that.name) && Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, value);
    }
}
