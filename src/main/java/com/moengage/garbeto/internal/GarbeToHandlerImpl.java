/*
 * Turns a notification's rich-push JSON into a Template and has CollapsedTemplateBuilder build its
 * collapsed view. parse reads the richPush object: default text, the collapsed cards with their
 * widgets, and the actions and colours. actions converts each JSON action array.
 * isTemplateSupported parses the payload and accepts only two collapsed layouts. buildTemplate
 * parses the payload again and builds it. Both public methods catch any exception, log it and
 * return false.
 */
package com.moengage.garbeto.internal;

import android.content.Context;

import com.moengage.pushbase.model.action.Action;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.notification.model.ClickAction;
import galsano.TemplateConstants;
import garbeto.model.CollapsedTemplate;
import garbeto.model.HeaderStyle;
import garbeto.model.Style;
import garbeto.model.Template;
import garbeto.model.TemplateText;
import garbeto.model.Widget;
import garbeto.template.collapsed.CollapsedTemplateBuilder;
import moengage.core.internal.logger.Logger;
import push.garbeto.RichNotificationHandler;
import push.payload.NotificationPayload;
import pushbase.core.PushBaseKeys;
import sdk.marketing.richnotification.internal.model.Container;
import sdk.marketing.richnotification.internal.model.Layout;

/**
 * The rich notification module that RichNotificationManager loads: reads the template of a payload
 * (moeFeatures.richPush) and builds its collapsed view.
 */
public final class GarbeToHandlerImpl implements RichNotificationHandler {

    /**
     * Keeps the array's order and makes one Action per JSON object, named by its name field (an
     * empty string when absent). A null array gives an empty array, and a non-object element
     * throws JSONException.
     */
    private static Action[] actions(JSONArray array) throws JSONException {
        if (array == null) return new Action[0];
        Action[] actions = new Action[array.length()];
        for (int i = 0; i < array.length(); i++) {
            JSONObject action = array.getJSONObject(i);
            actions[i] = new Action(action.optString("name"), action);
        }
        return actions;
    }

    static Template parse(NotificationPayload payload) throws JSONException {
        // The features value is itself a JSON string, so it is parsed again before richPush is
        // taken from it. A missing key or a missing richPush object throws JSONException.
        JSONObject rich = new JSONObject(payload.payload.getString(PushBaseKeys.FEATURES_KEY)).getJSONObject(PushBaseKeys.RICH_PUSH);
        JSONObject text = rich.optJSONObject("defaultText");
        // Without a defaultText object, the payload's own title, message and summary are used.
        // With one, a missing title or message becomes an empty string, while a missing summary
        // stays null.
        TemplateText templateText = text == null
                ? new TemplateText(payload.text.title, payload.text.message, payload.text.summary)
                : new TemplateText(text.optString("title"), text.optString("message"), text.optString("summary", null));
        CollapsedTemplate collapsed = null;
        JSONObject collapsedJson = rich.optJSONObject(TemplateConstants.COLLAPSED_CUSTOMISATION);
        if (collapsedJson != null) {
            List<Container> containers = new ArrayList<>();
            JSONArray cards = collapsedJson.optJSONArray("cards");
            // The null check sits in the loop condition, so a missing cards or widgets array just
            // gives no containers or no widgets.
            for (int i = 0; cards != null && i < cards.length(); i++) {
                JSONObject card = cards.getJSONObject(i);
                List<Widget> widgets = new ArrayList<>();
                JSONArray widgetArray = card.optJSONArray("widgets");
                for (int j = 0; widgetArray != null && j < widgetArray.length(); j++) {
                    JSONObject widget = widgetArray.getJSONObject(j);
                    // A widget must have its type key, else JSONException. Its id falls back to
                    // its index, so a third widget without an id gets 2. A Style is made only when
                    // bgColor is present.
                    widgets.add(new Widget(widget.getString(TemplateConstants.TEMPLATE_TYPE), widget.optInt("id", j),
                            widget.optString("content"), widget.has("bgColor") ? new Style(widget.getString("bgColor")) : null,
                            actions(widget.optJSONArray(PushBaseKeys.ACTIONS))));
                }
                containers.add(new Container(widgets, actions(card.optJSONArray(PushBaseKeys.ACTIONS))));
            }
            // The collapsed section's type key is required, but its layout background colour may
            // be null.
            collapsed = new CollapsedTemplate(collapsedJson.getString(TemplateConstants.TEMPLATE_TYPE),
                    new Layout(collapsedJson.optString("bgColor", null)), containers);
        }
        JSONObject header = rich.optJSONObject("header");
        // The expanded template is always null here. assetColor defaults to the light-grey
        // constant, showLargeIcon to false, and the header's app name colour to null when there is
        // no header or no colour.
        return new Template(rich.optString(TemplateConstants.TEMPLATE_NAME), templateText,
                actions(rich.optJSONArray("defaultActions")), collapsed, null,
                rich.optString("assetColor", TemplateConstants.ASSET_COLOR_LIGHT_GREY), rich.optBoolean("showLargeIcon"),
                new HeaderStyle(header == null ? null : header.optString("appNameColor", null)));
    }

    @Override
    public boolean isTemplateSupported(Context context, NotificationPayload payload) {
        try {
            CollapsedTemplate collapsed = parse(payload).getCollapsedTemplate();
            // A payload with no collapsed section is unsupported, as is any collapsed name other
            // than these two.
            return collapsed != null && ("stylizedBasic".equals(collapsed.getName())
                    || TemplateConstants.TEMPLATE_NAME_IMAGE_BANNER.equals(collapsed.getName()));
        } catch (Exception e) {
            Logger.error(TemplateConstants.MODULE_TAG + "GarbeToHandlerImpl isTemplateSupported() : ", e);
            return false;
        }
    }

    @Override
    public boolean buildTemplate(Context context, ClickAction clickAction) {
        try {
            // The template is parsed afresh from the click action's payload, not kept from
            // isTemplateSupported.
            return new CollapsedTemplateBuilder(context, parse(clickAction.payload), clickAction).build();
        } catch (Exception e) {
            Logger.error(TemplateConstants.MODULE_TAG + "GarbeToHandlerImpl buildTemplate() : ", e);
            return false;
        }
    }
}
