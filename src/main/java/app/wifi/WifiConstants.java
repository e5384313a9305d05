/*
 * Field prefixes for the WIFI: text that WifiNetwork writes and WifiParser reads.
 */
package app.wifi;

public class WifiConstants {
    public static final String WIFI_PREFIX ="WIFI:";
    public static final String SSID_PREFIX ="S:";
    public static final String PASSWORD_PREFIX ="P:";
    public static final String AUTH_TYPE_PREFIX ="T:";
}
