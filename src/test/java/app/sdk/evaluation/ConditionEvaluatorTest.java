/*
 * Checks ConditionEvaluator against JSON conditions built by three helpers: filter makes one
 * user-attribute filter, group wraps filters under an and/or operator, and eval builds an
 * evaluator over a condition and an attribute object and returns its verdict. The first test runs
 * the operators of each data type against one attribute set. The second covers combining filters,
 * the included and excluded sections, an empty condition and an unknown filter type.
 */
package app.sdk.evaluation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Conditions on attributes: the operators of each data type, groups, exclusions and the filter check. */
@RunWith(RobolectricTestRunner.class)
public class ConditionEvaluatorTest {

    /**
     * Every filter is typed as a user-attribute filter; callers add keys such as value1,
     * value_type or negate by chaining put on the result, since put returns the same object.
     */
    private static JSONObject filter(String name, String type, String operator, Object value) throws Exception {
        return new JSONObject().put("filter_type", "user_attributes").put("name", name).put("data_type", type)
                .put("operator", operator).put("value", value);
    }

    private static JSONObject group(String operator, JSONObject... filters) throws Exception {
        JSONArray array = new JSONArray();
        for (JSONObject f : filters) array.put(f);
        return new JSONObject().put("filter_operator", operator).put("filters", array);
    }

    private static boolean eval(JSONObject condition, JSONObject attributes) throws Exception {
        return new ConditionEvaluator(condition, attributes).evaluate();
    }

    @Test
    public void operatorsOfEachType() throws Exception {
        // last_scan is formatted without a zone as two days before now, so a relative window of 3
        // includes it and a window of 1 does not.
        JSONObject attrs = new JSONObject().put("name", "invoice_2024.pdf").put("pages", 7).put("pro", true)
                .put("last_scan", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)
                        .format(new Date(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L)));
        assertTrue(eval(group("and", filter("name", "string", "startsWith", "invoice")), attrs));
        assertTrue(eval(group("and", filter("name", "string", "endsWith", ".pdf")), attrs));
        assertFalse(eval(group("and", filter("name", "string", "contains", "receipt")), attrs));
        // between with value 7 and value1 10 is true for pages 7, so the lower bound counts as
        // inside; greaterThan 7 on the next line is false for the same 7.
        assertTrue(eval(group("and", filter("pages", "double", "between", 7).put("value1", 10)), attrs));
        assertFalse(eval(group("and", filter("pages", "double", "greaterThan", 7)), attrs));
        assertTrue(eval(group("and", filter("pro", "boolean", "is", true)), attrs));
        assertTrue(eval(group("and", filter("last_scan", "datetime", "inTheLast", 3).put("value_type", "relative")), attrs));
        assertFalse(eval(group("and", filter("last_scan", "datetime", "inTheLast", 1).put("value_type", "relative")), attrs));
        // lessThan 3 is false for 7, and negate turns the result true.
        assertTrue(eval(group("and", filter("pages", "double", "lessThan", 3).put("negate", true)), attrs));
        // An attribute missing from the set makes its filter false.
        assertFalse(eval(group("and", filter("missing", "string", "is", "x")), attrs));
    }

    @Test
    public void groupsExclusionsAndInvalidFilters() throws Exception {
        JSONObject attrs = new JSONObject().put("plan", "free").put("pages", 2);
        JSONObject isFree = filter("plan", "string", "is", "free");
        JSONObject manyPages = filter("pages", "double", "greaterThan", 5);
        assertFalse(eval(group("and", isFree, manyPages), attrs));
        assertTrue(eval(group("or", isFree, manyPages), attrs));
        // A condition with neither section passes.
        assertTrue(eval(new JSONObject(), attrs));
        assertTrue(eval(new JSONObject().put("included_filters", group("and", isFree)), attrs));
        // The excluded section matches because 2 is below 3, and that overrides the matching
        // inclusion.
        assertFalse(eval(new JSONObject().put("included_filters", group("and", isFree))
                .put("excluded_filters", group("and", filter("pages", "double", "lessThan", 3))), attrs));
        assertFalse("unknown filter types are refused", eval(new JSONObject().put("included_filters",
                group("and", new JSONObject(isFree.toString()).put("filter_type", "geo"))), attrs));
    }
}
