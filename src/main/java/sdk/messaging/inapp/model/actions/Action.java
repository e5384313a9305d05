/*
 * Serves as the base class of every in-app action and as its parser. fromJson dispatches on the
 * type string to build the matching subclass, listFromJson maps an array through it, and toMap
 * flattens optional JSON objects into maps. Condition and user-input actions call listFromJson
 * again, so actions can nest to any depth.
 */
package sdk.messaging.inapp.model.actions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.messaging.inapp.internal.model.actions.CallAction;
import sdk.messaging.inapp.internal.model.actions.Condition;
import sdk.messaging.inapp.internal.model.actions.ConditionAction;
import sdk.messaging.inapp.internal.model.actions.CopyAction;
import sdk.messaging.inapp.internal.model.actions.ShareAction;
import sdk.messaging.inapp.internal.model.actions.SmsAction;
import sdk.messaging.inapp.internal.model.actions.TrackAction;
import sdk.messaging.inapp.internal.model.actions.UserInputAction;
import sdk.messaging.inapp.model.enums.ActionType;
import sdk.messaging.inapp.model.enums.InputType;
import sdk.messaging.inapp.model.enums.NavigationType;
import sdk.messaging.inapp.model.enums.TrackType;

/** An action of an in-app message, read from the campaign's JSON by its "type". */
public class Action {

    public final ActionType type;

    public Action(ActionType type) {
        this.type = type;
    }

    /**
     * Copies only the top level, so nested objects and arrays stay org.json values. A null object
     * gives an empty map.
     */
    public static Map<String, Object> toMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        if (json == null) return map;
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, json.get(key));
        }
        return map;
    }

    /**
     * A null array gives an empty list. One bad element throws and discards the whole list.
     */
    public static List<Action> listFromJson(JSONArray array) throws JSONException {
        List<Action> actions = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) actions.add(fromJson(array.getJSONObject(i)));
        return actions;
    }

    public static Action fromJson(JSONObject json) throws JSONException {
        // valueOf needs the exact constant name, such as "SHARE". An unknown or lower-case type
        // throws IllegalArgumentException, not JSONException.
        ActionType type = ActionType.valueOf(json.getString("type"));
        switch (type) {
            case TRACK_DATA:
                // Optional keys fall back, value to null and attributes to an empty map;
                // track_type and name are required.
                return new TrackAction(TrackType.valueOf(json.getString("track_type")), json.getString("name"),
                        json.optString("value", null), toMap(json.optJSONObject("attributes")));
            case NAVIGATE:
                return new NavigateAction(NavigationType.valueOf(json.getString("navigation_type")), json.getString("url"),
                        toMap(json.optJSONObject("extras")));
            case SHARE:
                return new ShareAction(json.getString("text"));
            case COPY_TEXT:
                return new CopyAction(json.getString("text"), json.optString("label", null));
            case CALL:
                return new CallAction(json.getString("phone_number"));
            case SMS:
                return new SmsAction(json.getString("number"), json.getString("body"));
            case CUSTOM_ACTION:
                return new CustomAction(toMap(json.optJSONObject("payload")));
            // Each branch needs a condition object and an actions array. The actions are parsed
            // recursively, so a branch may hold further condition actions.
            case CONDITION_ACTION: {
                List<Condition> branches = new ArrayList<>();
                JSONArray conditions = json.getJSONArray("conditions");
                for (int i = 0; i < conditions.length(); i++) {
                    JSONObject branch = conditions.getJSONObject(i);
                    branches.add(new Condition(branch.getJSONObject("condition"), listFromJson(branch.getJSONArray("actions"))));
                }
                return new ConditionAction(json.getInt("widget_id"), branches);
            }
            case USER_INPUT:
                return new UserInputAction(InputType.valueOf(json.getString("input_type")), json.getInt("widget_id"),
                        listFromJson(json.getJSONArray("actions")));
            // Only DISMISS reaches here, since every other ActionType has its own case. It carries
            // no data beyond its type.
            default:
                return new Action(type);
        }
    }
}
