/*
 * Answers the push module's storage questions by delegating each call to the shared
 * StorageAccessor, so the push token, SDK state and opt-out live in the same store as the rest of
 * the SDK.
 */
package push.firebase.core.local;

import android.content.Context;

import moengage.core.SdkConfig;
import moengage.core.internal.model.SdkState;
import moengage.core.internal.storage.StorageProvider;
import sdk.network.StorageAccessor;

/** The FCM module's LocalRepository, kept in the SDK core's storage. */
public final class FirebaseRepositoryImpl implements LocalRepository {

    private final Context context;
    private final SdkConfig config;

    public FirebaseRepositoryImpl(Context context, SdkConfig config) {
        this.context = context;
        this.config = config;
    }

    /**
     * Fetched on every call rather than cached, so it follows any accessor the provider rebuilds.
     */
    private StorageAccessor storage() {
        return StorageProvider.INSTANCE.getStorageAccessor(context, config);
    }

    @Override
    public boolean isSdkEnabled() {
        // Goes through getSdkState, so both methods read the same stored status.
        return getSdkState().isEnabled();
    }

    @Override
    public String getToken() {
        return storage().getPushToken();
    }

    @Override
    public void saveToken(String token) {
        storage().savePushToken(token);
    }

    @Override
    public SdkState getSdkState() {
        return storage().getSdkStatus();
    }

    @Override
    public boolean isPushNotificationOptedOut() {
        return storage().getDevicePreferences().isPushDisabled;
    }
}
