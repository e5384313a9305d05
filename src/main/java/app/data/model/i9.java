package app.data.model;

/** Model kinds reported in detection events. */
public enum i9 {
    TYPE_THICK,
    TYPE_THIN
}
