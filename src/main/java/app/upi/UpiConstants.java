/*
 * Marker prefix and query keys that UpiParser uses to recognise a UPI pay URI and pick out its
 * values.
 */
package app.upi;

public class UpiConstants {
    public static final String UPI_URI_PREFIX = "upi://pay?";
    public static final String PARAM_PAYEE_ADDRESS = "pa";
    public static final String PARAM_PAYEE_NAME = "pn";
    public static final String PARAM_CURRENCY = "cu";
    public static final String PARAM_AMOUNT = "am";
}
