package push.firebase.core.local;

import moengage.core.internal.model.SdkState;

/** What the FCM module keeps on the device: the push token, and the SDK and opt-out states. */
public interface LocalRepository {

    boolean isSdkEnabled();

    String getToken();

    void saveToken(String token);

    SdkState getSdkState();

    boolean isPushNotificationOptedOut();
}
