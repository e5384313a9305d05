/*
 * Decides whether a payload's included and excluded filter lists hold only the kinds of filter
 * this checker accepts. matchesFilters reads both objects from the payload and passes each through
 * isFilterListValid. It returns false as soon as either list fails.
 */
package moengage.filter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterChecker {

    private JSONObject payload;

    public FilterChecker(JSONObject payload) {
        this.payload = payload;
    }

    /**
     * A missing object is accepted only for excluded filters. Otherwise the object needs a
     * "filters" array in which every entry is user_attributes, or custom_segments with id
     * moe_all_users. An empty array passes.
     */
    private boolean isFilterListValid(JSONObject object, String type) throws FilterException {
        if (object == null) {
            if (type.equals("excluded_filters"))
                return true;
            return false;
        }

        Object obj = object.opt("filters");
        if (obj instanceof JSONArray) {
            JSONArray filters = (JSONArray) obj;
            for (int i = 0; i < filters.length(); i++) {
                JSONObject filterObject;
                try {
                    filterObject = filters.getJSONObject(i);
                } catch (JSONException e) {
                    // An entry that is not an object is rethrown as its JSONException without
                    // being declared.
                    throw sneakyThrow(e);
                }
                String filterType = filterObject.optString("filter_type", null);
                if (filterType == null) {
                    // An entry without filter_type aborts the whole check rather than returning
                    // false.
                    throw new FilterException("Filter type is required");
                }
                if (!(filterType.equals("custom_segments") && filterObject.optString("id").equals("moe_all_users")) &&
                        !filterType.equals("user_attributes")) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public boolean matchesFilters() throws FilterException {
        JSONObject includedFilters = payload.optJSONObject("included_filters");
        JSONObject excludedFilters = payload.optJSONObject("excluded_filters");
        if (!isFilterListValid(includedFilters, "included_filters")) {
            return false;
        }
        if (!isFilterListValid(excludedFilters, "excluded_filters")) {
            return false;
        }
        return true;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original checked exception is thrown unchanged. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
