package sdk.model.api;

import moengage.core.internal.model.BaseRequest;

/** ConfigApi request: the device's default parameters. */
public final class ConfigApiRequest extends BaseRequest {

    public ConfigApiRequest(BaseRequest request) {
        super(request);
    }
}
