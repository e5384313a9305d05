package app.notification.model;

import org.json.JSONObject;

/** A button of a notification: its id, title, icon name and the action it runs. */
public class ActionButton {
    public final String actionId;
    public final String title;
    public final String icon;
    public final JSONObject actionJson;

    public ActionButton(String actionId, String title, String icon, JSONObject actionJson) {
        this.actionId = actionId;
        this.title = title;
        this.icon = icon;
        this.actionJson = actionJson;
    }

    @Override
    public String toString() {
        return "{actionId: " + actionId + ", title: " + title + ", icon: " + icon + ", action: " + actionJson + "}";
    }
}
