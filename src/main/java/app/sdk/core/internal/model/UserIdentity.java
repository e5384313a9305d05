package app.sdk.core.internal.model;

import moengage.core.internal.model.BaseRequest;

/** Who asks: the app id and the device's and user's ids, as every request carries them. */
public final class UserIdentity extends BaseRequest {

    public UserIdentity(BaseRequest request) {
        super(request);
    }
}
