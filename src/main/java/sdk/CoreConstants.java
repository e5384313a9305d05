package sdk;

/** Constants of the SDK core. */
public final class CoreConstants {

    /** The server answers a report it has queued with 202 Accepted. */
    public static final int REPORT_ADD_SUCCESS_CODE = 202;

    public static final String DEFAULT_CARDS_DATE_FORMAT = "dd MMM yyyy";

    private CoreConstants() {
    }
}
