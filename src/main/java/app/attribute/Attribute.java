package app.attribute;

/** An attribute value as conditions compare it: the value given, and the value compared (V). */
public interface Attribute<V> {

    Object getAttributeValue();

    V getValue();
}
