package sdk.model.api;

import moengage.core.internal.model.BaseRequest;

/** DeviceAdd request: the device's default parameters. */
public final class DeviceAddRequest extends BaseRequest {

    public DeviceAddRequest(BaseRequest request) {
        super(request);
    }
}
