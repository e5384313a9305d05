package com.moengage.pushbase.model.action;

import org.json.JSONObject;

/** An action of a notification or of a rich template's widget: its name and its JSON. */
public final class Action {

    public final String actionType;
    public final JSONObject payload;

    public Action(String actionType, JSONObject payload) {
        this.actionType = actionType;
        this.payload = payload;
    }

    @Override
    public String toString() {
        return String.valueOf(payload);
    }
}
