/*
 * Receives push messages and token refreshes from the Firebase messaging service and routes them.
 * Each callback first reads the SDK state from the repository and returns early when it is
 * disabled, so nothing is forwarded then. Messages whose data map the payload helper recognises go
 * to FirebaseHelper to be shown; all other messages, and every new token, go to FcmController.
 * Exceptions are caught and logged, so neither callback throws back into the service.
 */
package push.firebase;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import moengage.core.internal.logger.Logger;

import push.fcm.FcmConstants;
import push.fcm.FcmController;
import push.fcm.FirebaseRepositoryProvider;

import pushbase.core.PushPayloadHelper;

import java.util.Map;

/**
 * Firebase message handler: SDK payloads are passed on to be shown,
 * other messages and new tokens go to the controller.
 */
public final class FirebasePushService extends FirebaseMessagingService{

    /**
     * Tag built from the shared prefix; onNewToken logs with its own fixed text instead of this
     * tag.
     */
    private final String TAG = FcmConstants.MODULE_TAG +"MoEFireBaseMessagingService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            if (!FirebaseRepositoryProvider.INSTANCE.getRepository(getApplicationContext()).getSdkState().isEnabled()) {
                Logger.log(TAG + " onMessageReceived() : SDK disabled");
                return;
            }
            Map<String, String> dataMap = remoteMessage.getData();
            if (PushPayloadHelper.getInstance().isSdkPayload(dataMap)){
                Logger.log(TAG + " onMessageReceived() : MoEngage Push Received, Will try to show notification.");
                FirebaseHelper.getInstance().passPushPayloadMap(getApplicationContext(), dataMap);
            } else {
                Logger.log(TAG + " onMessageReceived() : Not a MoEngage Payload, will try to trigger the callback if required.");
                // The whole RemoteMessage is passed on, not just its data map, so the handler can
                // read every field of the message.
                FcmController.Companion.getInstance().onNonMoEngagePushReceived(getApplicationContext(), remoteMessage);
            }
        } catch (Exception e) {
            Logger.error(TAG + " : onMessageReceived() : Exception ", e);
        }
    }

    @Override
    public void onNewToken(String token) {
        try {
            // The token is logged before the enabled check, so it is logged even when the SDK is
            // disabled.
            Logger.log("MoEFireBaseMessagingService: onNewToken() : Push Token " + token);

            if (!FirebaseRepositoryProvider.INSTANCE.getRepository(getApplicationContext()).getSdkState().isEnabled()) {
                Logger.log(TAG + " onNewToken() : SDK disabled");
                return;
            }
            FcmController.Companion.getInstance().onNewToken(getApplicationContext(), token);
        } catch (Exception e) {
            Logger.error("MoEFireBaseMessagingService: onNewToken() : Exception ", e);
        }
    }
}
