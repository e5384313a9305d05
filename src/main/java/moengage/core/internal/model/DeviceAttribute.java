/*
 * Holds one device attribute as an immutable name, value and AttributeType triple; the value stays
 * an untyped Object, and toString renders all three for logging, printing null fields as the text
 * null.
 */
package moengage.core.internal.model;

/** An attribute to track: name, value and kind. */
public final class DeviceAttribute {

    private final String name;
    private final Object value;
    private final AttributeType type;

    public DeviceAttribute(String name, Object value, AttributeType type) {
        this.name = name;
        this.value = value;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public AttributeType getType() {
        return type;
    }

    @Override
    public String toString() {
        return "{name: " + name + ", value: " + value + ", type: " + type + "}";
    }
}
