package moengage.core.internal.model;

import moengage.core.internal.utils.JsonBuilder;

/**
 * What every request to the SDK's server carries: the app id and the device's default parameters
 * (built by StorageAccessor.getBaseRequest).
 */
public class BaseRequest {

    public final String appId;
    public final JsonBuilder defaultParams;

    public BaseRequest(String appId, JsonBuilder defaultParams) {
        this.appId = appId;
        this.defaultParams = defaultParams;
    }

    public BaseRequest(BaseRequest request) {
        this(request.appId, request.defaultParams);
    }
}
