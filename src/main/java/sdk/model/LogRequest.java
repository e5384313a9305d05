package sdk.model;

import org.json.JSONArray;

import moengage.core.internal.model.BaseRequest;

/** Log lines sent to the server when it asks for remote logging. */
public final class LogRequest extends BaseRequest {

    public final JSONArray logs;

    public LogRequest(BaseRequest request, JSONArray logs) {
        super(request);
        this.logs = logs;
    }
}
