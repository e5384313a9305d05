package moengage.core.internal.rest;

import android.content.Context;
import android.net.Uri;

import com.moengage.core.MoEngage;

import in.insomniactech.proscanner.R;

/**
 * Where the SDK's server is: the "moe.base_url" system property when set (tests and the start
 * runner point it at their loopback server), else the app's moe_base_url setting.
 */
public final class NetworkClient {

    private NetworkClient() {
    }

    public static String getBaseUrl() {
        String url = System.getProperty("moe.base_url");
        if (url != null && !url.isEmpty()) return url;
        Context context = MoEngage.getContext();
        return context == null ? "" : context.getString(R.string.moe_base_url);
    }

    public static Uri.Builder getBaseUriBuilder() {
        return Uri.parse(getBaseUrl()).buildUpon();
    }

    public static HttpRequest buildRequest(Uri uri, HttpRequest.Method method, String appId) {
        return new HttpRequest(uri, method, appId);
    }
}
