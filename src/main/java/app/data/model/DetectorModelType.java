package app.data.model;

/** Model kinds reported in detection events. */
public enum DetectorModelType {
    TYPE_THICK,
    TYPE_THIN
}
