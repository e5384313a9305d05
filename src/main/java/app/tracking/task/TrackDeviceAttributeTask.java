/*
 * Background task that records a device attribute only when its value differs from the last one
 * stored under the same name. It first checks that the SDK is enabled and that the attribute is of
 * DEVICE type, then compares the new value with the saved one. If the value changed, it writes a
 * device-attribute event straight to storage through the event tracker and then saves the new
 * value. The task result's success flag is set true when the event is stored and false when the
 * value is unchanged.
 */
package app.tracking.task;

import android.content.Context;

import moengage.core.SdkConfig;
import com.sdk.core.internal.CoreTracker;
import moengage.core.internal.logger.Logger;
import moengage.core.internal.model.AttributeType;
import moengage.core.internal.model.AttributeValue;
import moengage.core.internal.model.DeviceAttribute;
import moengage.core.internal.model.Event;
import moengage.core.internal.storage.StorageProvider;
import sdk.network.StorageAccessor;
import core.task.SdkTask;
import core.task.TaskResult;

import org.json.JSONObject;

public final class TrackDeviceAttributeTask extends SdkTask {
    private final DeviceAttribute deviceAttribute;
    private final String tag;

    public TrackDeviceAttributeTask(Context context, DeviceAttribute deviceAttribute) {
        super(context);
        this.deviceAttribute = deviceAttribute;
        tag = "Core_TrackDeviceAttributeTask";
    }

    private final boolean isAttributeChanged(AttributeValue currentAttribute, AttributeValue savedAttribute) {
        // A missing stored value counts as a change, so the first time a name is seen it is always
        // sent; otherwise the result depends on AttributeValue.equals.
        return currentAttribute == null || savedAttribute == null || !savedAttribute.equals(currentAttribute);
    }

    @Override
    public TaskResult execute() {
        try {
            Logger.info(tag + " execute() : Executing task.");
            StorageProvider storageProvider = StorageProvider.INSTANCE;
            if (!storageProvider.getStorageAccessor(context, SdkConfig.getConfig()).getSdkStatus().isEnabled()) {
                Logger.info(tag + " execute() : Sdk disabled.");
                // Returns the result without setting its success flag.
                return taskResult;
            }
            if (deviceAttribute.getType() != AttributeType.DEVICE) {
                return taskResult;
            }
            // The value is kept as its toString text, while the event payload below uses the raw
            // value.
            AttributeValue currentAttribute = new AttributeValue(deviceAttribute.getName(), deviceAttribute.getValue().toString());
            StorageAccessor storageAccessor = storageProvider.getStorageAccessor(context, SdkConfig.getConfig());
            String name = currentAttribute.name;
            if (isAttributeChanged(currentAttribute, storageAccessor.getDeviceAttribute(name))) {
                Logger.info(tag + " execute() : Device attribute will be sent to server " + deviceAttribute);
                JSONObject object = new JSONObject();
                object.put(deviceAttribute.getName(), deviceAttribute.getValue());
                Event event = new Event("EVENT_ACTION_DEVICE_ATTRIBUTE", object);
                CoreTracker coreTracker = CoreTracker.INSTANCE;
                // The event is saved before the attribute; if saving throws, the new value is not
                // recorded and a later run with the same value will try again.
                coreTracker.getEventTracker(context).saveEvent(event);
                storageAccessor.saveAttribute(currentAttribute);
                taskResult.setSuccess(true);
            } else {
                Logger.info(tag + " execute() : Device attribute already sent once will not be sent again.");
                taskResult.setSuccess(false);
            }
            Logger.info(tag + " execute() : Completed Task.");
        } catch (Exception e) {
            Logger.error(tag + " execute() : ", e);
        }
        return taskResult;
    }

    @Override
    public boolean isBlocking() {
        return false;
    }

    @Override
    public String getType() {
        return "SET_DEVICE_ATTRIBUTES";
    }
}
