/*
 * Obtains a push token and hands it to TokenHandler, retrying while the app is in the foreground.
 * It also forwards non-MoEngage messages to registered listeners. getPushToken checks that push
 * and the SDK are enabled, then takes one of two paths: it fetches a token for a configured sender
 * id on an EventBus task, or it asks FirebaseMessaging for the default token. Empty results and
 * failures go to scheduleTokenRegistrationRetry, which calls getPushToken again later on the
 * shared scheduler. goingToBackground shuts that scheduler down, which ends pending retries.
 */
package push.fcm

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.annotation.WorkerThread
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.moengage.core.MoEngage
import moengage.core.ModuleManager
import moengage.core.SdkConfig
import moengage.core.listeners.BackgroundListener
import moengage.core.internal.MoEConstants
import moengage.core.internal.utils.StringUtils
import core.task.EventBus
import core.task.TaskListener
import moengage.core.internal.logger.Logger
import push.firebase.FirebaseHelper
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

internal class FcmController private constructor() : BackgroundListener {

    //Private constructor created as SingleTon

    private val tag = "FCM_5.1.01_FcmController"

    //Scheduler will operate only on the foreground of app
    private var scheduler: ScheduledExecutorService? = null

    // Create Companion class to create and hold "private" instance
    companion object {
        /**
         * Volatile so that threads skipping the lock in getInstance see an instance published by
         * another thread.
         */
        @Volatile
        private var instance: FcmController? = null

        //Singleton pattern : instance is created lazily and registers itself with ModuleManager
        fun getInstance(): FcmController {
            // The second check inside the lock stops two racing threads from each building an
            // instance.
            if (instance == null) {
                synchronized(FcmController::class.java) {
                    if (instance == null) {
                        instance = FcmController()
                    }
                }
            }
            // instance is assigned and never cleared, so it is non-null here.
            return instance as FcmController
        }
    }

    init {
        ModuleManager.instance.registerModule(this)
    }

    /**
     * Asks for a token for the configured sender id with the "FCM" scope. A null sender id leaves
     * token null, and that, an empty token or any exception all end in a retry.
     */
    @WorkerThread
    @Throws(IOException::class)
    private fun processPushTokenForSenderId(context: Context) {
        try {
            val senderId = SdkConfig.getConfig().pushConfig.pushSettings.senderId
            var token: String? = null
            senderId?.let {
                token = FirebaseInstanceId.getInstance().getToken(
                        it, "FCM"
                )
            }
            if (StringUtils.isNullOrEmpty(token)) {
                Logger.info("$tag processPushTokenForSenderId() : Empty token returned. Scheduling a retry.")
                scheduleTokenRegistrationRetry(context)
                return
            }
            Logger.info("$tag processPushTokenForSenderId() : Token: $token")
            TokenHandler.processToken(
                    context, token, MoEConstants.ATTRIBUTE_TOKEN_REGISTERED_MOE
            )
        } catch (e: Exception) {
            Logger.error("$tag processPushTokenForSenderId() : ", e)
            scheduleTokenRegistrationRetry(context)
        }
    }

    // Schedules another getPushToken() attempt after the configured retry interval.
    @Synchronized
    private fun scheduleTokenRegistrationRetry(context: Context) {
        // In the background nothing is scheduled, and the next getPushToken call starts over.
        if (!MoEngage.isAppForeground()){
            return
        }
        Logger.info("$tag scheduleTokenRegistrationRetry() : Will schedule token registration retry.")

        // Synchronized with goingToBackground, so a scheduler shut down there is replaced here
        // with a new one-thread pool on the next retry.
        if (scheduler == null || scheduler!!.isShutdown) {
            scheduler = Executors.newScheduledThreadPool(1)
        }

        val pushTokenRegistrationRunnable: Runnable = object : Runnable {
            override fun run() {
                Logger.info("$tag run() : Will try attempt to register for token.")
                getPushToken(context)
            }
        }
        // retryInterval is in seconds, so 20 means the next getPushToken runs 20 seconds later.
        // Each failed fetch schedules another, so retries repeat at that interval while the app is
        // in the foreground.
        val delay = SdkConfig.getConfig().pushConfig.retryInterval
        scheduler?.schedule(pushTokenRegistrationRunnable, delay, TimeUnit.SECONDS)
    }

    /**
     * True only when push is enabled in config and the repository reports the SDK as enabled. The
     * config check runs first.
     */
    private fun isPushRegistrationEnabled(context: Context): Boolean {
        val pushSettings = SdkConfig.getConfig().pushConfig.pushSettings
        if (!pushSettings.isPushEnabled) {
            return false
        }
        val sdkDisabled = !FirebaseRepositoryProvider.getRepository(context).isSdkEnabled
        return !sdkDisabled
    }

    /**
     * shutdownNow also cancels retries that are already queued.
     */
    @Synchronized
    override fun goingToBackground(context: Context) {
        try {
            Logger.info("$tag goingToBackground() : Will shutdown scheduler.")
            if (scheduler != null && !scheduler!!.isShutdown) {
                scheduler?.shutdownNow()
            }
        } catch (e: Exception) {
            Logger.error("$tag goingToBackground() : ", e)
        }
    }

    /**
     * Entry point and the target of every retry. A non-empty sender id takes the EventBus path;
     * otherwise the default token is requested asynchronously, and its completion listener answers
     * empty results, failures and exceptions with a retry. Exceptions thrown while starting either
     * path are only logged.
     */
    fun getPushToken(context: Context) {
        try {
            Logger.info("$tag getPushToken() : Will try to register for push.")
            if (!isPushRegistrationEnabled(context)) {
                return
            }
            if (!StringUtils.isNullOrEmpty(SdkConfig.getConfig().pushConfig.pushSettings.senderId)) {
                Logger.info("$tag getPushToken() : Sender-id is set by the client, will use it for push token registration.")
                EventBus.getInstance().addTask(object : TaskListener {
                    override fun onFinished() {
                        processPushTokenForSenderId(context)
                    }
                })
                return
            }

            Logger.info("$tag getPushToken() : Regular app registration.")
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                try {
                    if (!task.isSuccessful) {
                        Logger.error("$tag onComplete() : Task<InstanceIdResult> failed. ", task.exception)
                        scheduleTokenRegistrationRetry(context)
                        return@addOnCompleteListener
                    }
                    val deviceToken = task.result
                    if (StringUtils.isNullOrEmpty(deviceToken)) {
                        scheduleTokenRegistrationRetry(context)
                        return@addOnCompleteListener
                    }
                    TokenHandler.processToken(
                            context, deviceToken, MoEConstants.ATTRIBUTE_TOKEN_REGISTERED_MOE
                    )
                } catch (e: Exception) {
                    Logger.error("$tag onComplete() : ", e)
                    scheduleTokenRegistrationRetry(context)
                }
            }
        } catch (e: Exception) {
            Logger.error("$tag getPushToken() : ", e)
        }
    }

    /**
     * Tokens pushed in by Firebase are ignored, and not retried, when registration is disabled or
     * the token is null or blank.
     */
    fun onNewToken(context: Context, token: String?) {
        try {
            if (!isPushRegistrationEnabled(context)) {
                Logger.info("$tag onNewToken() : Ignoring token as MoEngage is not registering for push")
                return
            }

            if (token.isNullOrBlank()) {
                Logger.info("$tag onNewToken() : Generated token is empty, returning")
                return
            }

            TokenHandler.processToken(context, token, MoEConstants.ATTRIBUTE_TOKEN_REGISTERED_MOE)
        } catch (e: Exception) {
            Logger.error("$tag onNewToken() : ", e)
        }
    }

    /**
     * Each listener has its own try, so one that throws does not stop the rest from getting the
     * message.
     */
    fun onNonMoEngagePushReceived(context: Context, message: RemoteMessage) {
        // Continue call backs only on the UI thread
        Handler(Looper.getMainLooper()).post(object : Runnable {
            override fun run() {
                try {
                    for (eventListener in FirebaseHelper.getInstance().getEventListeners()) {
                        try {
                            eventListener.onOtherMessageReceived(message)
                        } catch (e: Exception) {
                            Logger.error("$tag onNonMoEngagePushReceived() : ", e)
                        }
                    }
                } catch (ex: Exception) {
                    Logger.error("$tag onNonMoEngagePushReceived() : ", ex)
                }
            }
        })
    }

}
