/*
 * A single shared helper forwards the app's calls to the tracking core, keyed to the application
 * context. Events go straight to the event tracker, user attributes all pass through one private
 * method that drops incomplete values, and install/update status and logout are posted to the
 * event bus to run later rather than inline.
 */
package com.moe.pushlibrary;

import android.content.Context;

import com.moengage.core.model.AppStatus;
import com.sdk.core.internal.CoreTracker;
import com.sdk.core.status.TrackedAppStatus;

import java.util.Date;

import app.tracking.task.TrackInstallUpdateTask;
import core.task.EventBus;
import moengage.core.CoreProperties;
import moengage.core.internal.MoEDispatcher;
import moengage.core.internal.model.AttributeType;
import moengage.core.internal.model.DeviceAttribute;

/**
 * What the app calls to track: events, user attributes, install/update, and the user's logout.
 */
public final class MoEHelper {

    /**
     * Shared by all callers; getInstance replaces it when asked with a different application
     * context.
     */
    private static MoEHelper instance;

    private final Context context;

    private MoEHelper(Context context) {
        // Keeps the application context, so holding the instance never pins an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized MoEHelper getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) instance = new MoEHelper(context);
        return instance;
    }

    public MoEHelper trackEvent(String action, CoreProperties properties) {
        CoreTracker.INSTANCE.getEventTracker(context).trackEventWithProperties(action, properties);
        return this;
    }

    private MoEHelper track(String name, Object value, AttributeType type) {
        // A null name or value is silently dropped, yet the call still returns this so chains
        // continue.
        if (name != null && value != null) {
            MoEDispatcher.getInstance(context).trackAttribute(new DeviceAttribute(name, value, type));
        }
        return this;
    }

    public MoEHelper setUserAttribute(String name, String value) {
        return track(name, value, AttributeType.GENERAL);
    }

    public MoEHelper setUserAttribute(String name, float value) {
        // The float is widened to double before tracking.
        return track(name, (double) value, AttributeType.GENERAL);
    }

    public MoEHelper setUserAttribute(String name, Date value) {
        return track(name, value, AttributeType.TIMESTAMP);
    }

    /**
     * The unique id and the name and email setters below are plain string attributes under fixed
     * names.
     */
    public MoEHelper setUniqueId(String uniqueId) {
        return setUserAttribute("USER_ATTRIBUTE_UNIQUE_ID", uniqueId);
    }

    public MoEHelper setEmail(String email) {
        return setUserAttribute("USER_ATTRIBUTE_USER_EMAIL", email);
    }

    public MoEHelper setFullName(String name) {
        return setUserAttribute("USER_ATTRIBUTE_USER_NAME", name);
    }

    public MoEHelper setFirstName(String name) {
        return setUserAttribute("USER_ATTRIBUTE_USER_FIRST_NAME", name);
    }

    public MoEHelper setLastName(String name) {
        return setUserAttribute("USER_ATTRIBUTE_USER_LAST_NAME", name);
    }

    public void setAppStatus(AppStatus status) {
        // Maps by constant name, so valueOf throws IllegalArgumentException if TrackedAppStatus
        // has no constant named like the given status.
        EventBus.getInstance().post(new TrackInstallUpdateTask(context, TrackedAppStatus.valueOf(status.name())));
    }

    public void logoutUser() {
        // Posted rather than called, so logout runs later on the bus, after this method returns.
        EventBus.getInstance().post(() -> MoEDispatcher.getInstance(context).logout());
    }
}
