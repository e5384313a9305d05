package app.data.model;

/** Result codes of a detection run; statusCode() gives the number that the usage logger gets. */
public enum DetectionErrorCode {
    NO_ERROR,
    UNKNOWN_ERROR,
    MODEL_NOT_DOWNLOADED;

    public int statusCode() {
        return ordinal();
    }
}
