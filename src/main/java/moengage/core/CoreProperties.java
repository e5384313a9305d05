/*
 * Collects named attributes into one PayloadBuilder that lives as long as this object, through
 * fluent methods that each return the same instance so calls can chain. addAttribute drops null
 * values and values of unsupported types. It then sends geo locations, dates and Android locations
 * to their own builder methods and anything else to a generic put. Errors during that routing are
 * logged and swallowed. addLongAttribute and addStringAttribute write straight to the builder with
 * no type check, reset clears it, and getPayloadBuilder hands it to library code.
 */
package moengage.core;

import moengage.core.internal.logger.Logger;
import android.location.Location;

import androidx.annotation.RestrictTo;

import app.update.PayloadBuilder;
import com.moe.pushlibrary.models.GeoLocation;
import moengage.core.internal.utils.StringUtils;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

public final class CoreProperties {
    private final String tag = "Core_Properties";
    private final PayloadBuilder payloadBuilder = new PayloadBuilder();

    /**
     * Only these exact boxed types pass, so a Short, Byte or Character value is silently dropped
     * by addAttribute.
     */
    private final boolean isSupportedType(Object obj) {
        return (obj instanceof String) || (obj instanceof Integer) || (obj instanceof Long)
                || (obj instanceof Double) || (obj instanceof Float) || (obj instanceof Boolean)
                || (obj instanceof Date) || (obj instanceof GeoLocation)
                || (obj instanceof JSONArray) || (obj instanceof JSONObject)
                || (obj instanceof Location);
    }

    private final void addAttributeInternal(String name, Object value) {
        try {
            // An empty name is ignored without logging, so nothing reaches the builder.
            if (StringUtils.isEmptyString(name)) {
                return;
            } else if (value instanceof GeoLocation) {
                this.payloadBuilder.putAttrGeoLocation(name, (GeoLocation) value);
            } else if (value instanceof Date) {
                this.payloadBuilder.putAttrDate(name, (Date) value);
            } else if (value instanceof Location) {
                this.payloadBuilder.putAttrLocation(name, (Location) value);
            } else {
                // Values reaching here are strings, boxed numbers, booleans, JSONArray or
                // JSONObject, because the supported-type check has already run.
                this.payloadBuilder.putAttrObject(name, value);
            }
        } catch (Exception e) {
            Logger.error(this.tag + " addAttributeInternal() : ", e);
        }
    }

    @NotNull
    public final CoreProperties addAttribute(@NotNull String name, @Nullable Object value) {
        // A null value is skipped entirely rather than stored as an explicit null.
        if (value == null) {
            return this;
        }
        if (isSupportedType(value)) {
            addAttributeInternal(name, value);
        }
        return this;
    }

    @NotNull
    public final CoreProperties addLongAttribute(@NotNull String name, long value) {
        // Unlike addAttribute, there is no name check or exception handling here; the builder
        // receives the name as given.
        this.payloadBuilder.putAttrLong(name, value);
        return this;
    }

    @NotNull
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final PayloadBuilder getPayloadBuilder() {
        return this.payloadBuilder;
    }

    @NotNull
    public final CoreProperties reset() {
        // Clears the shared builder, so attributes added before the call are gone from any later
        // read of getPayloadBuilder.
        this.payloadBuilder.reset();
        return this;
    }

    @NotNull
    public final CoreProperties addStringAttribute(@NotNull String name, @NotNull String value) {
        this.payloadBuilder.putAttrString(name, value);
        return this;
    }
}
