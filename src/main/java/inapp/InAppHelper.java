package inapp;

import android.content.Context;

import androidx.annotation.NonNull;

import com.moengage.inapp.internal.InAppController;

import kotlin.jvm.JvmStatic;

import moengage.core.SdkConfig;
import core.task.EventBus;
import moengage.core.internal.logger.Logger;
import moengage.core.internal.utils.StringUtils;

import inapp2.InAppManager;
import inapp2.InAppTasksKt;
import inapp2.SyncManager;
import app.sdk.inapp.internal.model.enums.CampaignEventType;
import sdk.messaging.inapp.listeners.InAppLifeCycleListener;
import sdk.messaging.inapp.listeners.InAppMessageListener;
import sdk.messaging.inapp.model.InAppCampaign;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Helper class for In-App
 *
 */
public final class InAppHelper {
    private static volatile InAppHelper instance;
    public static final Companion Companion = new Companion();
    /**
     * The replace renames the suffix: "InApp_5.2.1_InAppHelper" becomes
     * "InApp_5.2.1_MoEInAppHelper".
     */
    private final String tag = "InApp_5.2.1_InAppHelper".replace("InAppHelper", "MoEInAppHelper");
    private InAppMessageListener inAppMessageListener = new InAppMessageListener();
    /**
     * LinkedHashSet keeps listeners in the order they were added and ignores one equal to a
     * listener already present.
     */
    private final Set<InAppLifeCycleListener> inAppLifeCycleListeners = new LinkedHashSet();

    private InAppHelper() {
    }

    /**
     * Returns the shared instance of {@link InAppHelper}.
     *
     * @return {@link InAppHelper}
     */
    @JvmStatic
    public static final InAppHelper getSharedInstance() {
        return Companion.getInstance();
    }

    /**
     * Returns the {@link InAppLifeCycleListener}s added so far.
     *
     * @return {@link Set<InAppLifeCycleListener>}
     */
    public final Set<InAppLifeCycleListener> getInAppLifeCycleListeners() {
        // This is the live set, not a copy; adding or removing through it changes what the helper
        // holds.
        return this.inAppLifeCycleListeners;
    }

    /**
     * Returns the current {@link InAppMessageListener}.
     *
     * @return InAppMessageListener
     */
    public final InAppMessageListener getInAppMessageListener() {
        return this.inAppMessageListener;
    }

    /**
     * Resets the global delay.
     */
    public final void resetGlobalDelay() {
        SyncManager.getInstance().resetDelay(true);
    }

    /**
     * Sets the listener for in-app message callbacks.
     *
     * @param inAppMessageListener The listener to use.
     */
    public final void setInAppMessageListener(@NonNull InAppMessageListener inAppMessageListener) {
        // No null check: a null here replaces the default listener, and getInAppMessageListener
        // then returns null.
        this.inAppMessageListener = inAppMessageListener;
    }

    /**
     * Tries to show an in-app campaign.
     *
     * @param context Application Context
     */
    public final void showInApp(Context context) {
        // Every public call here catches and logs its own exceptions, so callers never see a
        // failure.
        try {
            Logger.log(tag + " showInApp() : Inside showInApp() will try to show in-app if possible.");
            // The module check runs before anything touches InAppController.
            if (!InAppManager.INSTANCE.getModuleConfig(context, SdkConfig.getConfig()).isEnabled()) {
                Logger.log(tag + " showInApp() : InApp Module is disabled. Cannot show in-app.");
                return;
            }
            InAppController controller = InAppController.getInstance();
            // When canShowInApp() is false, setShowInAppPending(true) is called and showInApp is
            // skipped; nothing is shown on this call.
            if (!controller.canShowInApp()) {
                Logger.log(tag + " showInApp() : Either campaign sync is pending or campaign cannot be shown because of global delay.");
                InAppController.getInstance().setShowInAppPending(true);
                return;
            }
            Logger.log(tag + " showInApp() : Will try to show in-app");
            InAppController.getInstance().showInApp(context);
        } catch (Exception e2) {
            Logger.error(this.tag + " showInApp() : ", e2);
        }
    }

    /**
     * Tries to return a self-handled in-app campaign.
     *
     * @param context Application Context
     */
    public final void getSelfHandledInApp(Context context) {

        try {
            Logger.log(tag + " getSelfHandledInApp() : Inside getSelfHandledInApp() will try to return in-app if possible.");
            if (!InAppManager.INSTANCE.getModuleConfig(context, SdkConfig.getConfig()).isEnabled()) {
                Logger.log(tag + " getSelfHandledInApp() : InApp Module is disabled. Cannot show in-app.");
                return;
            }
            InAppController controller = InAppController.getInstance();
            // Same gate as showInApp, but the false branch calls setSelfHandledPending(true) instead
            // of setShowInAppPending(true).
            if (!controller.canShowInApp()) {
                Logger.log(tag + " getSelfHandledInApp() : Either campaign sync is pending or campaign cannot be shown because of global delay.");
                InAppController.getInstance().setSelfHandledPending(true);
                return;
            }
            Logger.log(tag + " getSelfHandledInApp() : Will try to return self handled in-app.");
            InAppController.getInstance().getSelfHandledInApp(context);
        } catch (Exception e2) {
            Logger.error(this.tag + " getSelfHandledInApp() : ", e2);
        }
    }

    /**
     * Marks the campaign's primary action clicked.
     *
     * @param context  Application Context
     * @param campaign The self-handled campaign
     */
    public final void selfHandledPrimaryClicked(Context context, InAppCampaign campaign) {
        try {
            Logger.log(this.tag + " selfHandledPrimaryClicked() : Will log self handled primary clicked. " + campaign);
            // A null campaign makes this line throw; the catch below logs it. Unlike the other
            // self-handled calls, selfHandledData isn't checked here.
            if (StringUtils.isNullOrEmpty(campaign.campaignId)) {
                Logger.warn(this.tag + " selfHandledPrimaryClicked() : Ignoring request.");
                return;
            }
            // Campaign checks run before the module check, so a bad campaign is warned about even
            // when the module is disabled.
            boolean enabled = InAppManager.INSTANCE.getModuleConfig(context, SdkConfig.getConfig()).isEnabled();
            if (!enabled) {
                Logger.log(this.tag + " selfHandledPrimaryClicked() : SDK disabled");
                return;
            }
            // The forced CLICKED state update goes through the EventBus as a task.
            EventBus.getInstance().postTask(InAppTasksKt.forcedUpdateCampaignStateTask(context, CampaignEventType.CLICKED, campaign.campaignId));
        } catch (Exception e2) {
            Logger.error(this.tag + " selfHandledPrimaryClicked() : ", e2);
        }
    }

    /**
     * Marks an In-App campaign clicked, without a widget.
     *
     * @param context  Application context
     * @param campaign The self-handled campaign
     */
    public final void selfHandledClicked(Context context, InAppCampaign campaign) {
        // -1 is the value for "no widget" and reaches InAppController.selfHandledClicked unchanged.
        selfHandledClickedWithWidget(context, campaign, -1);
    }

    /**
     * Marks an In-App campaign clicked.
     *
     * @param context   Application context
     * @param campaign  The self-handled campaign
     * @param widgetIdx The widget index, or -1 if there is none.
     */
    public final void selfHandledClickedWithWidget(Context context, InAppCampaign campaign, int widgetIdx) {
        try {
            Logger.log(tag + " selfHandledClicked() : Will log self handled click. " + campaign);
            // A null campaign throws here and is logged by the catch; a campaign without
            // selfHandledData or without an id is ignored with a warning.
            if (campaign.selfHandledData == null || StringUtils.isNullOrEmpty(campaign.campaignId)) {
                Logger.warn(tag + " selfHandledClicked() : Ignoring request, Reason - one of the following - Campaign object is null or Campaign is not of type self handled or Campaign is an empty string.");
                return;
            }
            if (!InAppManager.INSTANCE.getModuleConfig(context, SdkConfig.getConfig()).isEnabled()) {
                Logger.log(tag + " selfHandledClicked() : SDK disabled");
                return;
            }
            InAppController.getInstance().selfHandledClicked(context, campaign.campaignId, campaign.campaignName, campaign.campaignAttributes, widgetIdx);
        } catch (Exception e2) {
            Logger.error(this.tag + " selfHandledClicked() : ", e2);
        }
    }

    /**
     * Marks an In-App campaign dismissed.
     *
     * @param context  Application Context
     * @param campaign The self-handled campaign
     */
    public final void selfHandledDismissed(Context context, InAppCampaign campaign) {
        try {
            Logger.log(tag + " selfHandledDismissed() : Will log self-handled dismissed. " + campaign);
            // Same validation as selfHandledClickedWithWidget: self-handled data and a non-empty
            // id are both required.
            if (campaign.selfHandledData == null || StringUtils.isNullOrEmpty(campaign.campaignId)) {
                Logger.warn(tag + " selfHandledDismissed() : Campaign object or Id is null. Ignoring request");
                return;
            }
            if (!InAppManager.INSTANCE.getModuleConfig(context, SdkConfig.getConfig()).isEnabled()) {
                Logger.log(tag + " selfHandledDismissed() : SDK disabled");
                return;
            }
            InAppController.getInstance().selfHandledDismissed(context, campaign.campaignId, campaign.campaignName, campaign.campaignAttributes);
        } catch (Exception e2) {
            Logger.error(this.tag + " selfHandledDismissed() : ", e2);
        }
    }

    /**
     * Marks an In-App campaign shown.
     *
     * @param context  Application Context
     * @param campaign The self-handled campaign
     */
    public final void selfHandledShown(Context context, InAppCampaign campaign) {
        try {
            Logger.log(tag + " selfHandledShown() : Will log self handled shown " + campaign);
            if (campaign.selfHandledData == null || StringUtils.isNullOrEmpty(campaign.campaignId)) {
                Logger.warn(tag + " selfHandledCampaignShown() : Campaign object or Id is null. Ignoring request.");
                return;
            }
            if (!InAppManager.INSTANCE.getModuleConfig(context, SdkConfig.getConfig()).isEnabled()) {
                Logger.log(tag + " selfHandledShown() : SDK disabled");
                return;
            }
            // selfHandledShown runs before the SHOWN update is posted; if it throws, the update is
            // never posted.
            InAppController.getInstance().selfHandledShown(context, campaign.campaignId, campaign.campaignName, campaign.campaignAttributes);
            EventBus.getInstance().postTask(InAppTasksKt.forcedUpdateCampaignStateTask(context, CampaignEventType.SHOWN, campaign.campaignId));
        } catch (Exception e2) {
            Logger.error(this.tag + " selfHandledShown() : ", e2);
        }
    }

    /**
     * Holds the lazily created shared instance of {@link InAppHelper}.
     */
    public static final class Companion {
        /**
         * Private, so the only Companion is the static field on InAppHelper.
         */
        private Companion() {
        }

        @JvmStatic
        public final InAppHelper getInstance() {
            // Double-checked creation: the unlocked read skips the lock once an instance exists.
            InAppHelper helper = InAppHelper.instance;
            if (helper == null) {
                synchronized (InAppHelper.class) {
                    // Read again under the lock so two threads racing past the first check build
                    // only one helper.
                    helper = InAppHelper.instance;
                    if (helper == null) {
                        helper = new InAppHelper();
                    }
                    InAppHelper.instance = helper;
                }
            }
            return helper;
        }
    }

    /**
     * Adds an InAppLifeCycleListener.
     *
     * @param inAppLifeCycleListener The appLifeCycleListener to be added.
     */
    public final void addLifeCycleListener(@NonNull InAppLifeCycleListener inAppLifeCycleListener) {
        this.inAppLifeCycleListeners.add(inAppLifeCycleListener);
    }

}
