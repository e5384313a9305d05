package sdk.rest;

/** The answer of the SDK's server: HTTP status (-1 when the call failed) and body. */
public final class NetworkResponse {

    public final int responseCode;
    public final String responseBody;

    public NetworkResponse(int responseCode, String responseBody) {
        this.responseCode = responseCode;
        this.responseBody = responseBody;
    }
}
