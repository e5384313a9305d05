/*
 * Default push callback handler whose methods only log what they receive; both are marked to run
 * on the main thread.
 */
package push.firebase.listener;

import androidx.annotation.MainThread;

import com.google.firebase.messaging.RemoteMessage;

import moengage.core.internal.logger.Logger;

/**
 * Firebase Push Callback Handler
 *
 */
public class FirebaseEventListener {

    private final String tag = "FCM_5.1.01_FirebaseEventListener";

    /**
     * Logs the whole message; a subclass can override this to handle messages that are not the
     * SDK's own.
     */
    @MainThread
    public void onOtherMessageReceived(RemoteMessage remoteMessage){
        Logger.log(tag+" onNonMoEngageMessageReceived() : remoteMessage: "+remoteMessage);
    }

    @MainThread
    public void onTokenAvailable(String token) {
        Logger.log(tag+" onTokenAvailable() : token: "+token);
    }

}
