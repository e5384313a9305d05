package moengage.core.internal.rest;

import android.net.Uri;

import org.json.JSONObject;

/**
 * A request to the SDK's server, filled in by its caller and then built for RequestExecutor.
 */
public final class HttpRequest {

    public enum Method {
        GET, POST
    }

    public final Uri uri;
    public final Method method;
    public final String appId;
    private JSONObject body;

    HttpRequest(Uri uri, Method method, String appId) {
        this.uri = uri;
        this.method = method;
        this.appId = appId;
    }

    public HttpRequest addBody(JSONObject body) {
        this.body = body;
        return this;
    }

    public JSONObject getBody() {
        return body;
    }

    public HttpRequest build() {
        return this;
    }
}
