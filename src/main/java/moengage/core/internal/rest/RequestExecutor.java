/*
 * Performs one blocking HTTP round trip for a stored HttpRequest through HttpURLConnection: it
 * opens the connection, sets timeouts and headers, writes the JSON body for POST, then reads the
 * whole reply into a String. Any exception along the way is logged and mapped to a NetworkResponse
 * with code -1 and a null body. The finally block disconnects whenever a connection was opened.
 */
package moengage.core.internal.rest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import moengage.core.internal.logger.Logger;
import sdk.rest.NetworkResponse;

/**
 * Sends an HttpRequest (JSON body, app id header) and reads the answer. A failed call gives code -1.
 */
public final class RequestExecutor {

    private final HttpRequest request;

    public RequestExecutor(HttpRequest request) {
        this.request = request;
    }

    public NetworkResponse execute() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
            // Ten seconds each to connect and to read, so a stalled server ends in an exception
            // and the -1 response rather than a hanging thread.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(request.method.name());
            connection.setRequestProperty("Content-Type", "application/json");
            if (request.appId != null) connection.setRequestProperty("MOE-APPKEY", request.appId);
            // GET requests, and POSTs with no body, send nothing; setDoOutput has to come before
            // getOutputStream.
            if (request.method == HttpRequest.Method.POST && request.getBody() != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.getBody().toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // Codes of 400 and above carry their reply on the error stream, which may be null and
            // leaves body null; e.g. a 404 with no reply body gives code 404 and body null.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            String body = null;
            if (in != null) {
                try (InputStream stream = in) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    // Copies in 4 KB chunks until read returns -1 at the end of the stream.
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = stream.read(buffer)) > 0) bytes.write(buffer, 0, n);
                    body = bytes.toString("UTF-8");
                }
            }
            Logger.verbose("RequestExecutor execute() : " + request.uri + " -> " + code);
            return new NetworkResponse(code, body);
        } catch (Exception e) {
            Logger.error("RequestExecutor execute() : " + request.uri, e);
            return new NetworkResponse(-1, null);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
