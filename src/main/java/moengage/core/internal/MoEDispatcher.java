/*
 * Turns lifecycle callbacks, tracked events, attributes, token changes and logout into SDK work,
 * with one instance per application context. Config sync, device registration, DEVICE attribute
 * tracking and background reporting are posted to the EventBus. Activity callbacks and events go
 * straight to FeatureHooks on the caller's thread. Storage is looked up per call with the current
 * SdkConfig.
 */
package moengage.core.internal;

import android.app.Activity;
import android.content.Context;

import com.sdk.core.internal.CoreTracker;
import com.sdk.core.status.TrackedAppStatus;

import java.util.List;

import app.cards.bridge.CardManager;
import app.config.ConfigSyncTask;
import app.core.SdkListenerRegistry;
import app.moengage.core.internal.SdkEvent;
import app.tracking.task.TrackDeviceAttributeTask;
import app.tracking.task.TrackInstallUpdateTask;
import core.task.EventBus;
import moengage.core.ModuleManager;
import moengage.core.SdkConfig;
import moengage.core.internal.logger.Logger;
import moengage.core.internal.model.AttributeType;
import moengage.core.internal.model.BatchData;
import moengage.core.internal.model.DeviceAttribute;
import moengage.core.internal.model.Event;
import moengage.core.internal.storage.StorageProvider;
import sdk.model.api.DeviceAddRequest;
import sdk.model.api.ReportAddRequest;
import sdk.network.StorageAccessor;
import sdk.network.api.ApiServiceImpl;

/**
 * Turns what happens to the app (open, background, events, attributes, token, logout) into the SDK's
 * tasks and calls to its server.
 */
public final class MoEDispatcher {

    private static MoEDispatcher instance;

    private final Context context;

    private MoEDispatcher(Context context) {
        // Keeps only the application context, so the instance holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized MoEDispatcher getInstance(Context context) {
        // A new instance replaces the old one whenever a different application context arrives.
        // The class lock keeps two threads from building separate instances.
        if (instance == null || instance.context != context.getApplicationContext()) instance = new MoEDispatcher(context);
        return instance;
    }

    private StorageAccessor storage() {
        return StorageProvider.INSTANCE.getStorageAccessor(context, SdkConfig.getConfig());
    }

    /** App open: sync the config, register the device, then let each feature sync. */
    public void onAppOpen() {
        // Posted as its own item, ahead of the runnable below.
        EventBus.getInstance().post(new ConfigSyncTask(context));
        EventBus.getInstance().post(() -> {
            // Within one runnable these run in order: register the device, notify cards, then the
            // feature hooks.
            addDevice();
            CardManager.getInstance().onAppOpen(context);
            FeatureHooks.onAppOpen(context);
        });
    }

    public void onAppBackground() {
        // Module and listener callbacks run synchronously, before the upload is posted.
        ModuleManager.instance.onAppBackground(context);
        SdkListenerRegistry.getInstance().onAppBackground(context);
        EventBus.getInstance().post(() -> {
            sendReports();
            FeatureHooks.onAppBackground(context);
        });
    }

    public void onActivityResumed(Activity activity) {
        FeatureHooks.onActivityResumed(activity);
    }

    public void onActivityPaused(Activity activity) {
        FeatureHooks.onActivityPaused(activity);
    }

    public void onEventTracked(Event event) {
        FeatureHooks.onEventTracked(context, event);
    }

    public void trackAttribute(DeviceAttribute attribute) {
        // DEVICE attributes go through a posted task; every other type goes directly to the event
        // tracker.
        if (attribute.getType() == AttributeType.DEVICE) {
            EventBus.getInstance().post(new TrackDeviceAttributeTask(context, attribute));
        } else {
            CoreTracker.INSTANCE.getEventTracker(context).trackDeviceAttribute(attribute);
        }
    }

    /** A new push token is sent to the server with the device. */
    public void updateToken(Context context) {
        EventBus.getInstance().post(this::addDevice);
    }

    private void addDevice() {
        try {
            // A failed request is only logged; nothing here retries it.
            new ApiServiceImpl().addDevice(new DeviceAddRequest(storage().getBaseRequest()));
        } catch (Exception e) {
            Logger.error("MoEDispatcher addDevice() : ", e);
        }
    }

    /** Sends every stored event, one batch a request; a batch the server refused stays for later. */
    public void sendReports() {
        try {
            StorageAccessor storage = storage();
            // Pending data points are packed into a batch first, so the loop also sends those
            // tracked most recently.
            storage.createBatch();
            List<BatchData> batches = storage.getBatches();
            for (BatchData batch : batches) {
                // Stops at the first refused batch, which keeps it and every later batch stored.
                // Example: with batches 1, 2 and 3 and batch 2 refused, only batch 1 is deleted.
                if (!new ApiServiceImpl().addReport(new ReportAddRequest(storage.getBaseRequest(), batch)).isSuccess()) return;
                // Deleted only after the server accepted it.
                storage.deleteBatch(batch);
            }
        } catch (Exception e) {
            Logger.error("MoEDispatcher sendReports() : ", e);
        }
    }

    public void forceLogout(boolean force) {
        Logger.info("MoEDispatcher forceLogout() : force: " + force);
        logout();
    }

    /** Sends what the user did so far, then forgets the user. */
    public void logout() {
        // sendReports swallows its errors, so user data is cleared even when the upload fails.
        sendReports();
        storage().clearUserData();
        CardManager.getInstance().onLogout(context);
    }

    public void onSdkEvent(SdkEvent event) {
        // Any other event name is ignored.
        if ("APP_UPDATE".equals(event.name)) {
            new TrackInstallUpdateTask(event.context, TrackedAppStatus.UPDATE).execute();
        }
    }

}
