package moengage.core.internal.model;

/** Kinds of tracked attributes. */
public enum AttributeType {
    GENERAL, TIMESTAMP, LOCATION, DEVICE
}
