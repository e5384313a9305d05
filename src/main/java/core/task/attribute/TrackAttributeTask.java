/*
 * Tracks one attribute as a background task. execute checks that tracking is enabled and that the
 * attribute is not blacklisted. Timestamp and location attributes then go straight through the
 * attribute cache. Any other attribute becomes a timestamped UserAttribute that is compared with
 * the stored copy of the same name, and is sent and then stored again only when it changed or the
 * cache window expired. A unique-id attribute is first validated against configured patterns, and
 * a change from the previously stored id forces a logout before tracking.
 */
package core.task.attribute;

import android.content.Context;

import moengage.core.SdkConfig;
import com.analytics.core.internal.AttributeFilter;
import moengage.core.internal.MoEDispatcher;
import moengage.core.internal.logger.Logger;
import moengage.core.internal.model.AttributeType;
import moengage.core.internal.model.DeviceAttribute;
import moengage.core.internal.model.UserAttribute;
import app.config.CoreSdkState;
import moengage.core.internal.storage.StorageProvider;
import sdk.network.StorageAccessor;
import core.task.SdkTask;
import core.task.TaskResult;
import app.tracking.task.TrackingUtils;
import moengage.core.internal.utils.StringUtils;

import org.json.JSONException;

/**
 * This class implements the {@link core.task.Task} and tracks the users attribute
 *
 */
public class TrackAttributeTask extends SdkTask {
    private static final String TAG = "Core_TrackAttributeTask";

    /**
     * Attribute as passed in; its JSON form, not the derived UserAttribute, is what gets sent to
     * the server.
     */
    private final DeviceAttribute attribute;

    /**
     * Created per task instance and used both for direct tracking of timestamp and location
     * attributes and for sending the JSON of deduplicated ones.
     */
    private final AttributeCache attributeCache = new AttributeCache();

    public TrackAttributeTask(Context context, DeviceAttribute deviceAttribute) {
        super(context);
        this.attribute = deviceAttribute;
    }

    @Override
    public String getType() {
        return "TRACK_ATTRIBUTE";
    }

    @Override
    public TaskResult execute() {
        try {
            Logger.log(TAG + " executing Task : ");

            StorageAccessor storage = StorageProvider.INSTANCE.getStorageAccessor(context, SdkConfig.getInstance());

            CoreSdkState coreSdkState = CoreSdkState.INSTANCE;
            // Returns the inherited result without touching its success flag when tracking is
            // disabled, so nothing is sent or stored.
            if (!TrackingUtils.isTrackingEnabled(context, coreSdkState.getConfig(), SdkConfig.getInstance())) {
                return taskResult;
            }

            AttributeFilter attributeFilter = new AttributeFilter();
            // Attributes rejected by the configured blacklist are dropped before any storage
            // lookup.
            if (!attributeFilter.isAttributeAllowed(attribute, coreSdkState.getConfig().getBlackListedUserAttributes())) {
                Logger.warning(TAG + " execute() User attribute blacklisted. " + attribute.toString());
                return taskResult;
            }

            //Timestamp and location attributes are tracked directly without being cached
            if (attribute.getType() == AttributeType.TIMESTAMP || attribute.getType() == AttributeType.LOCATION) {
                Logger.log(TAG + " execute() : No need to cache custom attributes, will track attribute.");
                // These types bypass the stored-copy comparison, so every call sends them
                // regardless of repetition or frequency.
                attributeCache.trackAttribute(context, attribute);
                taskResult.setSuccess(true);
                return taskResult;
            }

            // Snapshot holding the value as a string and the current time; that time is later
            // compared with the stored copy's time to decide whether the cache window has passed.
            UserAttribute userAttribute = new UserAttribute(attribute.getName(), attribute.getValue().toString(),
                    StringUtils.getCurrentTime(), StringUtils.encodeValue(attribute.getValue()));

            Logger.log(TAG + " execute() : Will try to send attribute to server. Attribute: " + userAttribute);

            // Null when nothing of this name was stored, which makes shouldTrackAttribute return
            // true.
            UserAttribute cachedAttribute = storage.getAttribute(userAttribute.getName());

            if (userAttribute.getName().equals("USER_ATTRIBUTE_UNIQUE_ID")) {

                // An invalid unique id counts as success but is neither sent nor stored.
                if (!attributeFilter.isValidUniqueId(coreSdkState.getConfig().getUniqueIdPatterns(), userAttribute.getValue())) {
                    Logger.warning(TAG + " execute() : Not a valid unique id. tracked value: " + userAttribute.getValue());
                    taskResult.setSuccess(true);
                    return taskResult;
                }

                String previousUniqueId = StringUtils.getPreviousUniqueId(context);

                // A null previous id leads to no logout, so only a different non-null id triggers
                // the forced logout; it runs before the new id is sent and stored.
                if (previousUniqueId != null && !userAttribute.getValue().equals(previousUniqueId)) {
                    Logger.log(TAG + " execute(): User Attribute Unique Id has changed will trigger force logout.");
                    MoEDispatcher.getInstance(context).forceLogout(true);
                }

                trackUserAttributeIfRequired(userAttribute, cachedAttribute);

                taskResult.setSuccess(true);
                return taskResult;
            }

            // Replaces the encoded value set in the constructor with an encrypted one; the
            // unique-id path returned earlier and keeps the encoded form.
            userAttribute.setEncodedValue(StringUtils.encryptValue(userAttribute.getValue()));

            if (cachedAttribute != null) {
                Logger.log(TAG + " execute(): Saved user attribute: " + cachedAttribute.toString());
            }

            trackUserAttributeIfRequired(userAttribute, cachedAttribute);
            Logger.log(TAG + " execute() : completed execution");
        } catch (Exception e) {
            // Any failure, including a JSONException from building the payload, is only logged;
            // execution then falls through and still reports success.
            Logger.error(TAG + " execute() : Exception ", e);
        }
        taskResult.setSuccess(true);
        return taskResult;
    }


    /**
     * Unique ids go through storeUniqueId, other attributes through storeAttribute; a fresh
     * storage accessor is fetched here rather than reused from execute.
     */
    private void cacheAttribute(UserAttribute userAttribute) {
        Logger.log(TAG + " cacheAttribute(): Will cache attribute: " + userAttribute.toString());
        if (userAttribute.getName().equals("USER_ATTRIBUTE_UNIQUE_ID")) {
            Logger.log(TAG + " cacheAttribute(): Attribute to cache is USER_ATTRIBUTE_UNIQUE_ID will copy it to shared preference as well");
            StorageProvider.INSTANCE.getStorageAccessor(context, SdkConfig.getInstance()).storeUniqueId(userAttribute);
        } else {
            StorageProvider.INSTANCE.getStorageAccessor(context, SdkConfig.getInstance()).storeAttribute(userAttribute);
        }
    }

    /**
     * This method checks the latest attribute present in fileStorage and compares it with latest call made to
     * attribute API. If any kind of change is observed then track the current attribute.
     *
     * @param attribute      current call to attribute API
     * @param cacheAttribute Last sent attribute
     */
    private boolean shouldTrackAttribute(UserAttribute attribute, UserAttribute cacheAttribute, long attributeFrequencyMillis) {

        // Tracks whenever either side is null or the name, value or type differs; otherwise only
        // once the window has passed. Example: stored time 1000, window 500, new time 1600 gives
        // 1500 < 1600, so it tracks; a new time of 1400 or exactly 1500 does not.
        if (cacheAttribute != null && attribute != null) {
            if (!attribute.getName().equals(cacheAttribute.getName())) {
                return true;
            } else if (!attribute.getValue().equals(cacheAttribute.getValue())) {
                return true;
            } else if (!attribute.getType().equals(cacheAttribute.getType())) {
                return true;
            } else if ((cacheAttribute.getTime() + attributeFrequencyMillis) < attribute.getTime()) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    private void trackUserAttributeIfRequired(UserAttribute attribute, UserAttribute cacheAttribute) throws JSONException {

        // The window comes from the configured user attribute cache time.
        if (shouldTrackAttribute(attribute, cacheAttribute, CoreSdkState.INSTANCE.getConfig().getUserAttributeCacheTime())) {
            // Payload is built from the task's original attribute field, not the parameter;
            // sending happens before caching, so if building or sending throws, the stored copy
            // stays old and the next call is not suppressed.
            attributeCache.sendTrackingData(context, TrackingUtils.toAttributeJson(this.attribute));
            cacheAttribute(attribute);
        } else {
            Logger.log(TAG + " trackUserAttributeIfRequired() : Attribute Already tracked. Will not be sent to server.");
        }
    }

    @Override
    public boolean isBlocking() {
        return false;
    }
}
