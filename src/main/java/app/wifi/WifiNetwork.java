/*
 * Holds a network's SSID, password and authentication type and writes them as one WIFI: string.
 * Each non-empty field is written as its prefix, the value and a closing ';', in the order S, P,
 * T. SSID "home", password "pw" and type "WPA" give "WIFI:S:home;P:pw;T:WPA;". Null or empty
 * fields are left out, and an all-empty network gives just "WIFI:".
 */
package app.wifi;

import android.text.TextUtils;

import static app.wifi.WifiConstants.*;

public class WifiNetwork {

    private String ssid;
    private String password;
    private String authType;

    public String toWifiString() {
        StringBuilder wifiResult = new StringBuilder();
        wifiResult.append(WIFI_PREFIX);
        if (!TextUtils.isEmpty(ssid)) {
            wifiResult.append(SSID_PREFIX);
            wifiResult.append(this.ssid);
            wifiResult.append(";");
        }
        if (!TextUtils.isEmpty(this.password)) {
            wifiResult.append(PASSWORD_PREFIX);
            wifiResult.append(this.password);
            wifiResult.append(";");
        }
        if (!TextUtils.isEmpty(this.authType)) {
            wifiResult.append(AUTH_TYPE_PREFIX);
            wifiResult.append(this.authType);
            wifiResult.append(";");
        }
        return wifiResult.toString();
    }


    public String getPassword() {
        return this.password;
    }

    public String getSsid() {
        return this.ssid;
    }

    public String getAuthType() {
        return this.authType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }
}
