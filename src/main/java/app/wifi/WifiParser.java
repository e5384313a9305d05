/*
 * Reads a WIFI: string back into a WifiNetwork: parse drops the prefix, splits the rest at ';',
 * and applyField sets the SSID, password or type named by each field's prefix.
 */
package app.wifi;

import java.util.StringTokenizer;

import static app.wifi.WifiConstants.*;

public class WifiParser {
    public static Boolean isWifi(final String str) {
        return str.startsWith(WIFI_PREFIX);
    }

    public static WifiNetwork parse(final String wifiResult) {
        WifiNetwork wifiNetwork = new WifiNetwork();
        if (!isWifi(wifiResult)) {
            return null;
        }
        final String str = wifiResult.substring("WIFI:".length(), wifiResult.length());
        // StringTokenizer skips empty tokens, so "WIFI:T:WPA;S:home;;" yields "T:WPA" and
        // "S:home"; field order does not matter, and a repeated field keeps its last value.
        StringTokenizer st = new StringTokenizer(str, ";");
        while (st.hasMoreTokens()) {
            String token = st.nextToken();
            applyField(wifiNetwork, token);
        }
        return wifiNetwork;
    }

    /**
     * The three prefixes differ, so at most one matches; fields with any other prefix change
     * nothing.
     */
    private static void applyField(final WifiNetwork wifiNetwork, final String field) {
        if (field.startsWith(SSID_PREFIX)) {
            wifiNetwork.setSsid((field.substring(SSID_PREFIX.length(), field.length())));
        }
        if (field.startsWith(PASSWORD_PREFIX)) {
            wifiNetwork.setPassword((field.substring(PASSWORD_PREFIX.length(), field.length())));
        }
        if (field.startsWith(AUTH_TYPE_PREFIX)) {
            wifiNetwork.setAuthType((field.substring(AUTH_TYPE_PREFIX.length(), field.length())));
        }
    }


}
