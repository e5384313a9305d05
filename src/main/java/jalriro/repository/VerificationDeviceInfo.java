package jalriro.repository;

import android.content.Context;

import moengage.core.SdkConfig;
import moengage.core.internal.storage.StorageProvider;

/** The app id and device id an integration verification is made for. */
public final class VerificationDeviceInfo {

    public final String appId;
    public final String deviceId;

    public VerificationDeviceInfo(Context context, SdkConfig config) {
        this.appId = config.appId;
        this.deviceId = StorageProvider.INSTANCE.getStorageAccessor(context, config).getDeviceId();
    }
}
