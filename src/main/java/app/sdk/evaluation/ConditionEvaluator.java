/*
 * Evaluates one campaign condition against one set of attributes. evaluate works out which shape
 * the condition has, matchesGroup walks a filter group and stops early, and matches checks each
 * filter by its data type through compareNumbers, compareDates or compareTexts. Those helpers wrap
 * both sides in Number, Text or DateAttribute and pass them to the app.condition classes. The
 * condition and attributes are fixed at construction and are only read after that.
 */
package app.sdk.evaluation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.attribute.Attribute;
import app.attribute.DateAttribute;
import app.condition.ComparableCondition;
import app.condition.DateCondition;
import app.condition.StringCondition;
import moengage.filter.FilterChecker;
import moengage.filter.FilterException;

/**
 * Decides whether attributes meet a campaign's condition. A condition is either a filter group
 * {"filter_operator": "and"|"or", "filters": [...]} or {"included_filters": group, "excluded_filters":
 * group}, checked first by FilterChecker; an empty condition is always met. A filter names an
 * attribute ("name"), its "data_type" (string, double, datetime, boolean), an "operator" and
 * "value"/"value1"; "negate" turns its answer round.
 */
public final class ConditionEvaluator {

    private final JSONObject condition;
    private final JSONObject attributes;

    /**
     * Null inputs become empty objects, so a null condition is always met and a null attribute set
     * makes every attribute look absent.
     */
    public ConditionEvaluator(JSONObject condition, JSONObject attributes) {
        this.condition = condition == null ? new JSONObject() : condition;
        this.attributes = attributes == null ? new JSONObject() : attributes;
    }

    public boolean evaluate() throws JSONException, FilterException {
        if (condition.length() == 0) return true;
        // A bare group skips FilterChecker entirely; only the included/excluded form consults it.
        if (condition.has("filters")) return matchesGroup(condition);
        if (!new FilterChecker(condition).matchesFilters()) return false;
        JSONObject excluded = condition.optJSONObject("excluded_filters");
        // included_filters is required here, since getJSONObject throws JSONException when it is
        // absent, while a missing excluded_filters excludes nothing.
        return matchesGroup(condition.getJSONObject("included_filters")) && (excluded == null || !matchesGroup(excluded));
    }

    private boolean matchesGroup(JSONObject group) throws JSONException {
        JSONArray filters = group.getJSONArray("filters");
        // Any operator other than "or", including a missing one, is treated as "and".
        boolean any = "or".equals(group.optString("filter_operator", "and"));
        for (int i = 0; i < filters.length(); i++) {
            JSONObject filter = filters.getJSONObject(i);
            // A custom_segments filter counts as matched without being checked.
            boolean match = "custom_segments".equals(filter.optString("filter_type")) || matches(filter);
            // Stops at the first filter that decides the group: a match under "or" returns true, a
            // miss under "and" returns false. For example, "and" with results true then false
            // returns false at the second filter.
            if (match == any) return any;
        }
        // Reached only when no filter decided the group, so an empty "and" group is met and an
        // empty "or" group is not.
        return !any;
    }

    private boolean matches(JSONObject filter) throws JSONException {
        String operator = filter.getString("operator");
        // opt gives null for an absent name, and the branches below treat that as a missing
        // attribute.
        Object actual = attributes.opt(filter.getString("name"));
        boolean result;
        if ("exists".equals(operator)) {
            result = actual != null;
        } else if (actual == null) {
            // An absent attribute fails every operator except exists, before negate is applied.
            result = false;
        } else {
            switch (filter.optString("data_type", "string")) {
                case "double":
                    result = compareNumbers(operator, actual, filter);
                    break;
                case "datetime":
                    result = compareDates(operator, actual, filter);
                    break;
                case "boolean":
                    // Compares text forms, so a boolean true and the string "true" match.
                    result = String.valueOf(actual).equals(String.valueOf(filter.get("value")));
                    break;
                default:
                    result = compareTexts(operator, String.valueOf(actual), filter.getString("value"));
            }
        }
        // Flips the result when negate is true; for example, a missing attribute under a negated
        // contains yields true.
        return filter.optBoolean("negate") != result;
    }

    @SuppressWarnings("unchecked")
    private static boolean compareNumbers(String operator, Object actual, JSONObject filter) throws JSONException {
        ComparableCondition<Number> condition = new ComparableCondition<>();
        // Both sides are parsed from their text form, so "5" against 3 under greaterThan compares
        // 5.0 with 3.0; non-numeric text makes Double.parseDouble throw NumberFormatException.
        Number value = new Number(actual);
        Number limit = new Number(filter.get("value"));
        switch (operator) {
            case "greaterThan":
                return condition.isGreater(value, limit);
            case "lessThan":
                return condition.isLess(value, limit);
            case "between":
                return condition.isBetween(value, limit, new Number(filter.get("value1")));
            // An unknown operator falls back to equality here, as it does for dates and texts.
            default:
                return condition.isEqual(value, limit);
        }
    }

    @SuppressWarnings("unchecked")
    private static boolean compareDates(String operator, Object actual, JSONObject filter) throws JSONException {
        DateCondition<DateAttribute> condition = new DateCondition<>();
        // The attribute is always read as absolute, while the limit uses the filter's value_type
        // (absolute by default); value1 for between uses the same type.
        DateAttribute value = new DateAttribute(actual, "absolute", operator);
        String type = filter.optString("value_type", "absolute");
        DateAttribute limit = new DateAttribute(filter.get("value"), type, operator);
        switch (operator) {
            case "inTheLast":
                return condition.isInTheLast(value, limit);
            case "inTheNext":
                return condition.isInTheNext(value, limit);
            case "on":
                return condition.isOn(value, limit);
            case "before":
                return condition.isBefore(value, limit);
            case "after":
                return condition.isAfter(value, limit);
            case "between":
                return condition.isBetween(value, limit, new DateAttribute(filter.get("value1"), type, operator));
            default:
                return condition.isEqual(value, limit);
        }
    }

    @SuppressWarnings("unchecked")
    private static boolean compareTexts(String operator, String actual, String expected) {
        StringCondition<Text> condition = new StringCondition<>();
        Text value = new Text(actual);
        Text limit = new Text(expected);
        switch (operator) {
            case "contains":
                return condition.contains(value, limit);
            case "startsWith":
                return condition.startsWith(value, limit);
            case "endsWith":
                return condition.endsWith(value, limit);
            default:
                return condition.isEqual(value, limit);
        }
    }

    /**
     * Keeps the value as given for getAttributeValue, and its parsed double for getValue and
     * ordering, so 2 and "2.0" compare equal.
     */
    private static final class Number implements Attribute<Double>, Comparable<Number> {
        private final Object given;
        private final double value;

        Number(Object given) {
            this.given = given;
            this.value = Double.parseDouble(String.valueOf(given));
        }

        @Override
        public Object getAttributeValue() {
            return given;
        }

        @Override
        public Double getValue() {
            return value;
        }

        @Override
        public int compareTo(Number other) {
            return Double.compare(value, other.value);
        }
    }

    /**
     * Orders by String.compareTo, which is lexicographic and case-sensitive.
     */
    private static final class Text implements Attribute<String>, Comparable<Text> {
        private final String value;

        Text(String value) {
            this.value = value;
        }

        @Override
        public Object getAttributeValue() {
            return value;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public int compareTo(Text other) {
            return value.compareTo(other.value);
        }
    }
}
