package app.data.model;

/** Result codes of a detection run; zza() is the status code given to the usage logger. */
public enum DetectionErrorCode {
    NO_ERROR,
    UNKNOWN_ERROR,
    MODEL_NOT_DOWNLOADED;

    public int zza() {
        return ordinal();
    }
}
