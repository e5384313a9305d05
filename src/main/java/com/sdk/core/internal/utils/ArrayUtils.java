package com.sdk.core.internal.utils;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;

/** JSON array helpers. */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    /** The array's strings as a set (upper-cased when asked); a missing array gives an empty set. */
    public static Set<String> jsonArrayToStringSet(JSONArray array, boolean toUpperCase) {
        Set<String> set = new HashSet<>();
        if (array == null) return set;
        for (int i = 0; i < array.length(); i++) {
            String value = array.optString(i, null);
            if (value != null) set.add(toUpperCase ? value.toUpperCase(Locale.ROOT) : value);
        }
        return set;
    }
}
