package com.analytics.core.internal;

import java.util.Set;
import java.util.regex.Pattern;

import moengage.core.internal.model.DeviceAttribute;

/** Which user attributes and unique ids the server's config lets through. */
public final class AttributeFilter {

    public boolean isAttributeAllowed(DeviceAttribute attribute, Set<String> blacklistedAttributes) {
        return blacklistedAttributes == null || !blacklistedAttributes.contains(attribute.getName());
    }

    /** A unique id is valid when it isn't blank and matches none of the blocked patterns. */
    public boolean isValidUniqueId(Set<String> blockedPatterns, String uniqueId) {
        if (uniqueId == null || uniqueId.trim().isEmpty()) return false;
        if (blockedPatterns != null) {
            for (String pattern : blockedPatterns) {
                if (Pattern.compile(pattern).matcher(uniqueId).matches()) return false;
            }
        }
        return true;
    }
}
