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

    private final boolean isSupportedType(Object obj) {
        return (obj instanceof String) || (obj instanceof Integer) || (obj instanceof Long)
                || (obj instanceof Double) || (obj instanceof Float) || (obj instanceof Boolean)
                || (obj instanceof Date) || (obj instanceof GeoLocation)
                || (obj instanceof JSONArray) || (obj instanceof JSONObject)
                || (obj instanceof Location);
    }

    private final void addAttributeInternal2(String str, Object obj) {
        try {
            if (StringUtils.isEmptyString(str)) {
                return;
            } else if (obj instanceof GeoLocation) {
                this.payloadBuilder.putAttrGeoLocation(str, (GeoLocation) obj);
            } else if (obj instanceof Date) {
                this.payloadBuilder.putAttrDate(str, (Date) obj);
            } else if (obj instanceof Location) {
                this.payloadBuilder.putAttrLocation(str, (Location) obj);
            } else {
                this.payloadBuilder.putAttrObject(str, obj);
            }
        } catch (Exception e) {
            Logger.error(this.tag + " addAttributeInternal() : ", e);
        }
    }

    @NotNull
    public final CoreProperties addAttribute(@NotNull String str, @Nullable Object obj) {
        if (obj == null) {
            return this;
        }
        if (isSupportedType(obj)) {
            addAttributeInternal2(str, obj);
        }
        return this;
    }

    @NotNull
    public final CoreProperties addLongAttribute(@NotNull String str, long j) {
        this.payloadBuilder.putAttrLong(str, j);
        return this;
    }

    @NotNull
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final PayloadBuilder getPayloadBuilder() {
        return this.payloadBuilder;
    }

    @NotNull
    public final CoreProperties reset() {
        this.payloadBuilder.reset();
        return this;
    }

    @NotNull
    public final CoreProperties addStringAttribute(@NotNull String str, @NotNull String str2) {
        this.payloadBuilder.putAttrString(str, str2);
        return this;
    }
}
