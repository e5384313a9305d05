/*
 * Entry point that forwards push payloads and tokens to the push and token components, and keeps a
 * set of event listeners for internal readers. Each forwarding method first asks the repository
 * from FirebaseRepositoryProvider whether the SDK is enabled, returns early with a log line when
 * it is not, and otherwise delegates to PushManager, TokenHandler or FcmController. Every public
 * method catches and logs any Exception, so callers never see a failure. The constructor is
 * private, so all access goes through getInstance.
 */
package push.firebase

import android.content.Context
import android.os.Bundle
import moengage.core.internal.MoEConstants
import moengage.core.internal.logger.Logger
import moengage.core.internal.utils.StringUtils
import push.fcm.FcmController
import push.fcm.FirebaseRepositoryProvider
import push.fcm.TokenHandler
import push.firebase.listener.FirebaseEventListener
import moengage.push.notification.internal.PushManager

class FirebaseHelper private constructor() {

    companion object {
        /**
         * Volatile makes the instance written inside the lock visible to other threads doing the
         * unlocked first check in getInstance.
         */
        @Volatile
        private var instance: FirebaseHelper? = null

        @JvmStatic
        fun getInstance(): FirebaseHelper {
            // Double-checked locking: the outer check skips the lock once the instance exists, and
            // the inner check stops two threads that both saw null from each creating an instance.
            if (instance == null) {
                synchronized(FirebaseHelper::class.java) {
                    if (instance == null) {
                        instance = FirebaseHelper()
                    }
                }
            }
            // The cast is needed because a mutable property cannot be smart-cast to non-null.
            return instance as FirebaseHelper
        }
    }

    private val tag = "FCM_5.1.01_MoEFireBaseHelper"

    /**
     * Adding the same listener twice leaves one entry, since a HashSet keys on equals and
     * hashCode, and iteration order is not defined.
     */
    private val eventListeners = HashSet<FirebaseEventListener>()

    fun addListener(listener: FirebaseEventListener) {
        try {
            Logger.print("$tag addListener() : Adding a listener.")
            eventListeners.add(listener)
        } catch (e: Exception) {
            Logger.error("$tag addListener() : ", e)
        }
    }

    fun removeListener(listener: FirebaseEventListener) {
        try {
            Logger.print("$tag removeListener() : Removing a listener.")
            eventListeners.remove(listener)
        } catch (e: Exception) {
            val stringBuilder = StringBuilder()
            stringBuilder.append(tag)
            stringBuilder.append(" removeListener() : ")
            Logger.error(stringBuilder.toString(), e)
        }
    }

    /**
     * Returns the live set rather than a copy, so later addListener and removeListener calls show
     * through to whoever holds it.
     */
    internal fun getEventListeners(): Set<FirebaseEventListener> {
        return eventListeners
    }

    @Deprecated(
        "This API is deprecated since SDK version 10.6.00",
        replaceWith = ReplaceWith(
            "MoEFireBaseHelper.getInstance().addEventListener()",
            "com.moengage.firebase.MoEFirebaseHelper"
        ),
        level = DeprecationLevel.WARNING
    )
    /**
     * Adds to the set like addListener, without the log line, so listeners added earlier stay
     * registered.
     */
    fun setEventListener(listener: FirebaseEventListener) {
        try {
            eventListeners.add(listener)
        } catch (e: Exception) {
            Logger.error("$tag setEventListener() : Exception: ", e)
        }
    }

    fun passPushPayload(context: Context, payload: Bundle) {
        try {
            // When the SDK is disabled the payload is dropped and only logged.
            if (FirebaseRepositoryProvider.getRepository(context).isSdkEnabled().not()) {
                Logger.print("$tag passPushPayload() : SDK disabled")
                return
            }

            PushManager.getInstance().passPushPayload(context, payload)
        } catch (e: Exception) {
            val stringBuilder = StringBuilder()
            stringBuilder.append(tag)
            stringBuilder.append(" passPushPayload() : Exception: ")
            Logger.error(stringBuilder.toString(), e)
        }
    }

    /**
     * Same gate and delegation as passPushPayload, for a string map; its log lines reuse the
     * passPushPayload name.
     */
    fun passPushPayloadMap(context: Context, payload: Map<String, String>) {
        try {
            if (FirebaseRepositoryProvider.getRepository(context).isSdkEnabled().not()) {
                Logger.print("$tag passPushPayload() : SDK disabled")
                return
            }

            PushManager.getInstance().passPushPayloadMap(context, payload)
        } catch (e: Exception) {
            val stringBuilder = StringBuilder()
            stringBuilder.append(tag)
            stringBuilder.append(" passPushPayload() : Exception: ")
            Logger.error(stringBuilder.toString(), e)
        }
    }

    fun passPushToken(context: Context, token: String) {
        try {
            // The empty-token check runs before any repository lookup.
            if (StringUtils.isEmptyString(token)) {
                Logger.warning("$tag passPushToken() : Either Context is null or Token is empty/null.")
                return
            }

            // The enabled check runs before the opt-out check, and each check fetches the
            // repository separately.
            if (FirebaseRepositoryProvider.getRepository(context).isSdkEnabled().not()) {
                Logger.print("$tag passPushToken() : SDK disabled")
                return
            }

            if (FirebaseRepositoryProvider.getRepository(context).isPushNotificationOptedOut()) {
                Logger.warning("$tag passPushToken() : Push notification opted out rejecting token.")
                return
            }

            // Only a non-empty token that passes both checks reaches TokenHandler, together with
            // ATTRIBUTE_TOKEN_REGISTERED_APP.
            TokenHandler
                .processToken(context, token, MoEConstants.ATTRIBUTE_TOKEN_REGISTERED_APP)
        } catch (e: Exception) {
            val stringBuilder = StringBuilder()
            stringBuilder.append(tag)
            stringBuilder.append(" passPushToken() : Exception: ")
            Logger.error(stringBuilder.toString(), e)
        }
    }

    /**
     * Unlike passPushToken, which receives a token from the caller, this asks FcmController to
     * obtain one itself.
     */
    fun registerForToken(context: Context) {
        try {
            Logger.print("$tag registerForToken() : Will try to register for push.")
            if (FirebaseRepositoryProvider.getRepository(context).isSdkEnabled().not()) {
                Logger.print("$tag registerForToken() : SDK disabled")
                return
            }

            // Only the SDK-enabled state is checked here; the opt-out check in passPushToken is
            // not applied before fetching a token.
            FcmController.getInstance().getPushToken(context)
        } catch (e: Exception) {
            val stringBuilder = StringBuilder()
            stringBuilder.append(tag)
            stringBuilder.append(" registerForToken() : ")
            Logger.error(stringBuilder.toString(), e)
        }
    }
}
