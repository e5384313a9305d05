/*
 * Singleton that places in-app campaign views over the activity in front and records their shown,
 * clicked and dismissed events. The resume and pause callbacks keep a weak reference to the
 * current activity and its class name. display, removeView and redisplay change views on the main
 * thread through mainHandler and share shownView and shownCampaign; display adds nothing while a
 * view is attached. Requests flagged pending before onMetaSynced are replayed once the sync
 * arrives, and onAppOpen clears the synced flag so each app open waits for a new sync.
 */
package com.moengage.inapp.internal;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.moe.pushlibrary.MoEHelper;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import app.sdk.inapp.internal.model.enums.CampaignEventType;
import app.sdk.inapp.internal.model.meta.Campaign;
import core.task.EventBus;
import inapp.InAppHelper;
import inapp2.InAppTasksKt;
import inapp2.ViewCampaignDisplay;
import inapp2.ViewCreationMeta;
import moengage.core.CoreProperties;
import moengage.core.internal.logger.Logger;
import sdk.messaging.inapp.internal.model.CampaignPayload;
import sdk.messaging.inapp.internal.model.ViewSpec;
import sdk.messaging.inapp.listeners.InAppLifeCycleListener;
import sdk.messaging.inapp.model.InAppCampaign;

/**
 * Runs the in-app module: knows the screen in front, shows a chosen campaign's view on it, removes
 * it, and tracks shown, clicked and dismissed. Requests made before the campaigns were synced wait
 * for the sync.
 */
public final class InAppController {

    private static final InAppController instance = new InAppController();

    /**
     * View changes are posted to the main looper, since Android views may only be touched on the
     * main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * These flags are volatile, so a write on one thread is seen by reads on another without
     * locking.
     */
    private volatile boolean metaSynced;
    private volatile boolean showPending;
    private volatile boolean selfHandledPending;
    /**
     * Held weakly so this singleton does not keep a paused activity alive. It starts empty, so
     * display shows nothing until an activity resumes.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private String currentScreen;
    /**
     * Set while a campaign view is attached and cleared by removeView or redisplay; display
     * refuses to add a second one while it is set.
     */
    private View shownView;
    private Campaign shownCampaign;

    private InAppController() {
    }

    public static InAppController getInstance() {
        return instance;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    /** Campaigns may show once they have been synced in this run of the app. */
    public boolean canShowInApp() {
        return metaSynced;
    }

    public void setShowInAppPending(boolean pending) {
        showPending = pending;
    }

    public void setSelfHandledPending(boolean pending) {
        selfHandledPending = pending;
    }

    /**
     * The synced flag is set before the replay so the replayed tasks see campaigns as showable.
     * Each pending flag is cleared before its request runs, so it runs once.
     */
    public void onMetaSynced(Context context) {
        metaSynced = true;
        if (showPending) {
            showPending = false;
            showInApp(context);
        }
        if (selfHandledPending) {
            selfHandledPending = false;
            getSelfHandledInApp(context);
        }
    }

    /**
     * After an app open, canShowInApp stays false until the next sync calls onMetaSynced.
     */
    public void onAppOpen() {
        metaSynced = false;
    }

    public void showInApp(Context context) {
        // The task is given the application context, so the queued task holds no activity.
        EventBus.getInstance().postTask(InAppTasksKt.showTask(context.getApplicationContext()));
    }

    public void getSelfHandledInApp(Context context) {
        EventBus.getInstance().postTask(InAppTasksKt.showSelfHandledTask(context.getApplicationContext()));
    }

    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
        currentScreen = activity.getClass().getName();
    }

    public void onActivityPaused(Activity activity) {
        // Clears only when the paused activity is the one recorded, so a late pause of an older
        // activity does not drop a newer one that has already resumed. currentScreen keeps its
        // last value.
        if (currentActivity.get() == activity) currentActivity = new WeakReference<>(null);
    }

    public String getCurrentScreen() {
        return currentScreen;
    }

    /**
     * A widgetId of -1 means no widget, so widget_id is left out; null attributes are left out
     * too.
     */
    private static void track(Context context, String event, String campaignId, String campaignName, JSONObject attributes, int widgetId) {
        CoreProperties properties = new CoreProperties().addAttribute("campaign_id", campaignId).addAttribute("campaign_name", campaignName);
        if (attributes != null) properties.addAttribute("campaign_attributes", attributes);
        if (widgetId != -1) properties.addAttribute("widget_id", widgetId);
        MoEHelper.getInstance(context).trackEvent(event, properties);
    }

    public void selfHandledShown(Context context, String campaignId, String campaignName, JSONObject attributes) {
        track(context, "INAPP_SHOWN", campaignId, campaignName, attributes, -1);
    }

    public void selfHandledClicked(Context context, String campaignId, String campaignName, JSONObject attributes, int widgetId) {
        track(context, "INAPP_CLICKED", campaignId, campaignName, attributes, widgetId);
    }

    public void selfHandledDismissed(Context context, String campaignId, String campaignName, JSONObject attributes) {
        track(context, "INAPP_DISMISSED", campaignId, campaignName, attributes, -1);
    }

    /** Shows the campaign on the screen in front (on the main thread), and records it shown. */
    public void display(Context context, Campaign campaign) {
        // The activity is read when the post runs, so a screen left in the meantime gets nothing.
        // The state update, tracking and listeners run only after show succeeded; a JSONException
        // from show is logged and records nothing.
        mainHandler.post(() -> {
            Activity activity = currentActivity.get();
            if (activity == null || shownView != null) return;
            try {
                CampaignPayload payload = show(activity, campaign);
                EventBus.getInstance().postTask(InAppTasksKt.updateCampaignStateTask(context, CampaignEventType.SHOWN, payload.getCampaignId()));
                track(context, "INAPP_SHOWN", payload.getCampaignId(), payload.getCampaignName(), null, -1);
                for (InAppLifeCycleListener listener : InAppHelper.getSharedInstance().getInAppLifeCycleListeners()) {
                    listener.onShown(new InAppCampaign(payload.getCampaignId(), payload.getCampaignName(), null, payload.getCampaignContext()));
                }
            } catch (JSONException e) {
                Logger.error("InApp_5.2.1_InAppController display() : ", e);
            }
        });
    }

    /** Adds the campaign's view over the activity's content and marks it as the one shown. */
    private CampaignPayload show(Activity activity, Campaign campaign) throws JSONException {
        CampaignPayload payload = new CampaignPayload(campaign.campaignMeta.payload);
        // Sizing to android.R.id.content gives the campaign the activity's content area; before
        // layout, its width and height read 0.
        ViewGroup content = activity.findViewById(android.R.id.content);
        View view = new ViewCampaignDisplay(activity, payload,
                new ViewCreationMeta(new ViewSpec(content.getWidth(), content.getHeight()), 0)).createView();
        content.addView(view);
        // Recording both values lets removeView and redisplay find this view and its campaign
        // later.
        shownView = view;
        shownCampaign = campaign;
        return payload;
    }

    /** A button of the shown message was clicked. */
    public void onClicked(Context context, CampaignPayload payload) {
        EventBus.getInstance().postTask(InAppTasksKt.updateCampaignStateTask(context, CampaignEventType.CLICKED, payload.getCampaignId()));
        track(context, "INAPP_CLICKED", payload.getCampaignId(), payload.getCampaignName(), null, -1);
    }

    public void removeView(CampaignPayload payload, Context context, View view) {
        mainHandler.post(() -> {
            // Prefers the view this controller attached; the passed view is used only when none is
            // recorded.
            View root = shownView != null ? shownView : view;
            if (root.getParent() instanceof ViewGroup) ((ViewGroup) root.getParent()).removeView(root);
            // Clearing both fields lets display show the next campaign.
            shownView = null;
            shownCampaign = null;
        });
    }

    public void onDismissed(CampaignPayload payload) {
        // The dismiss is tracked only when an activity is in front, because track needs a context;
        // listeners are told either way.
        Activity activity = currentActivity.get();
        if (activity != null) track(activity, "INAPP_DISMISSED", payload.getCampaignId(), payload.getCampaignName(), null, -1);
        for (InAppLifeCycleListener listener : InAppHelper.getSharedInstance().getInAppLifeCycleListeners()) {
            listener.onDismiss(new InAppCampaign(payload.getCampaignId(), payload.getCampaignName(), null, payload.getCampaignContext()));
        }
    }

    /** After a rotation, the message shown on the activity is made again for its new size. */
    public void redisplay(Activity activity) {
        mainHandler.post(() -> {
            // The campaign is read before the fields are cleared below, since show needs it again.
            Campaign campaign = shownCampaign;
            if (campaign == null || shownView == null) return;
            if (shownView.getParent() instanceof ViewGroup) ((ViewGroup) shownView.getParent()).removeView(shownView);
            shownView = null;
            shownCampaign = null;
            // Records the given activity as current before rebuilding, so show measures its new
            // content size. Unlike display, this adds no shown event or listener call.
            onActivityResumed(activity);
            try {
                show(activity, campaign);
            } catch (JSONException e) {
                Logger.error("InApp_5.2.1_InAppController redisplay() : ", e);
            }
        });
    }
}
