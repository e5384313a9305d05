/*
 * Takes a raw push token, strips the |ID| prefix and tells listeners about it. Only when it
 * differs from the stored token does it save it and record the registration. processToken is the
 * only entry point; it drops blank tokens and does nothing while the SDK state is disabled. Strip,
 * compare and save run under one lock, so concurrent calls apply one after another.
 */
package push.fcm

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.moe.pushlibrary.MoEHelper
import moengage.core.CoreProperties
import moengage.core.internal.MoEDispatcher
import moengage.core.internal.utils.StringUtils
import moengage.core.internal.logger.Logger
import moengage.core.internal.model.AttributeType
import moengage.core.internal.model.DeviceAttribute
import push.firebase.FirebaseHelper

internal object TokenHandler {
    private const val tag = "FCM_5.1.01_TokenHandler"
    private const val ATTR_REGISTRATION_BY = "registered_by"
    private const val ID_PREFIX = "|ID|"
    private val lock = Any()

    /**
     * Posts to the main thread, so listeners get the token later. Each listener has its own try,
     * so one failure does not skip the rest.
     */
    private fun notifyListeners(token: String) {
        Handler(Looper.getMainLooper()).post(object : Runnable {
            override fun run() {
                try {
                    for (eventListener in FirebaseHelper.getInstance().getEventListeners()) {
                        try {
                            eventListener.onTokenAvailable(token)
                        } catch (e: Exception) {
                            Logger.error("$tag notifyListeners() : ", e)
                        }
                    }
                } catch (ex: Exception) {
                    Logger.error("$tag notifyListeners() : ", ex)
                }
            }
        })
    }

    // to remove the prefix of |ID|  added at start if present
    private fun stripIdPrefix(deviceToken: String): String {
        var token = deviceToken
        // For example "|ID|abc" gives "abc", while "abc" is returned unchanged.
        if (!StringUtils.isNullOrEmpty(token) && token.startsWith(ID_PREFIX)) {
            token = token.substring(ID_PREFIX.length)
        }
        return token
    }

    //checks if the token have changed from already stored token
    private fun isTokenChanged(deviceToken: String, storedToken: String?): Boolean {
        // A null stored token with "abc" gives true, a stored "abc" with "abc" gives false, and an
        // empty new token always gives false.
        return (!StringUtils.isNullOrEmpty(deviceToken)
                && (StringUtils.isNullOrEmpty(storedToken)
                || deviceToken != storedToken))
    }

    private fun trackDeviceAttributeForRegistration(context: Context, registeredBy: String) {
        // Failures are only logged, so the token already saved by processToken stays saved.
        try {
            MoEDispatcher.getInstance(context).trackAttribute(
                    DeviceAttribute(
                            "moe_p_reg", registeredBy, AttributeType.DEVICE
                    )
            )
        } catch (e: Exception) {
            Logger.error("$tag trackDeviceAttributeForRegistration() : ", e)
        }
    }

    private fun updateRegistrationAttributes(registeredBy: String, context: Context) {
        val properties = CoreProperties()
        properties.addAttribute(ATTR_REGISTRATION_BY, registeredBy)
        MoEHelper.getInstance(context).trackEvent("TOKEN_EVENT", properties)
        trackDeviceAttributeForRegistration(context, registeredBy)
    }

    fun processToken(context: Context, deviceToken: String?, pushRegisteredBy: String) {
        if (deviceToken == null || deviceToken.trim().isEmpty()) {
            return
        }

        val repository = FirebaseRepositoryProvider.getRepository(context)
        val sdkState = repository.sdkState
        if (!sdkState.isEnabled) {
            Logger.info("$tag processToken() : SDK disabled")
            return
        }
        Logger.info("$tag processToken() : Will try to process push token. Token: $deviceToken registered by: $pushRegisteredBy")
        try {
            // Holding the lock across read, compare and save stops two callers from both seeing
            // the old token and both saving and tracking the same change.
            synchronized(lock) {
                val processedDeviceToken = stripIdPrefix(deviceToken)
                // Listeners get the token after the prefix is stripped.
                notifyListeners(processedDeviceToken)
                val storedToken = repository.token
                val isTokenChanged = isTokenChanged(processedDeviceToken, storedToken)
                // Listeners are told even when the token is unchanged. Saving, updateToken and
                // tracking run only on a change, so a repeated token is not tracked twice.
                if (isTokenChanged) {
                    repository.saveToken(processedDeviceToken)
                    MoEDispatcher.getInstance(context)
                            .updateToken(context)
                    updateRegistrationAttributes(pushRegisteredBy, context)
                }

                Logger.info("$tag processToken() oldId: = $storedToken token = $processedDeviceToken --updating[true/false]: $isTokenChanged")
            }
        } catch (e: Exception) {
            Logger.error("$tag processToken() : Exception ", e)
        }
    }
}
