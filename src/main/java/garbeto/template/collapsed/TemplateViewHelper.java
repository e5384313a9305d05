/*
 * Writes a rich notification's content into a RemoteViews by view id: tints, HTML-rendered texts,
 * header details, and the PendingIntents that close the notification or route a tap. The class
 * keeps no fields, so its methods can be called in any order, though a later write to the same
 * view id replaces an earlier one. Colour strings go through Color.parseColor, which throws
 * IllegalArgumentException on text it cannot parse.
 */
package garbeto.template.collapsed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.text.HtmlCompat;

import com.moengage.pushbase.MoEPushReceiver;
import com.moengage.pushbase.model.action.Action;

import org.json.JSONArray;
import org.json.JSONObject;

import app.notification.model.ClickAction;
import galsano.RichPushUtils;
import garbeto.model.HeaderStyle;
import garbeto.model.Template;
import garbeto.model.TemplateText;
import garbeto.model.Widget;
import in.insomniactech.proscanner.R;
import moengage.core.SdkConfig;
import moengage.core.internal.utils.CoreUtils;
import push.notification.NotificationUtils;
import push.payload.NotificationPayload;
import push.payload.TemplateTrackingMeta;
import pushbase.core.PushBaseKeys;
import sdk.marketing.richnotification.internal.model.Container;
import sdk.marketing.richnotification.internal.model.Layout;

/** Fills the rich templates' RemoteViews: colours, texts, header, icon, close button and tap actions. */
public final class TemplateViewHelper {

    /**
     * Does nothing when the layout or its colour is null, leaving the background the layout XML
     * gives.
     */
    private static void setBackground(Layout layout, RemoteViews views, int viewId) {
        if (layout != null && layout.backgroundColor != null) {
            // RemoteViews calls the view's setBackgroundColor by name; for example "#FF0000"
            // parses to opaque red.
            views.setInt(viewId, "setBackgroundColor", Color.parseColor(layout.backgroundColor));
        }
    }

    public void applyLayout(Layout layout, RemoteViews views, int viewId) {
        setBackground(layout, views, viewId);
    }

    public void applyBackgroundStyle(Layout layout, RemoteViews views, int viewId) {
        setBackground(layout, views, viewId);
    }

    /** The close button is light or dark grey, as the template's asset colour says. */
    public void setAssetColor(String assetColor, RemoteViews views, int viewId) {
        // Only the exact, case-sensitive "darkGrey" picks dark grey; null or any other string
        // gives light grey.
        int color = "darkGrey".equals(assetColor) ? Color.DKGRAY : Color.LTGRAY;
        views.setInt(viewId, "setColorFilter", color);
    }

    /** Shows the close button; a tap on it clears the notification. */
    public void addDismissAction(RemoteViews views, Context context, ClickAction clickAction) {
        // The action string doubles as the extra's key, and the extra's value is the click
        // action's request code.
        Intent dismiss = new Intent(context, MoEPushReceiver.class).setAction(PushBaseKeys.ACTION_AUTO_DISMISS)
                .putExtra(PushBaseKeys.ACTION_AUTO_DISMISS, clickAction.requestCode);
        views.setViewVisibility(R.id.close_button, View.VISIBLE);
        // The broadcast reuses the request code, so close intents of notifications with different
        // request codes stay apart.
        views.setOnClickPendingIntent(R.id.close_button, CoreUtils.getBroadcast(context, clickAction.requestCode, dismiss));
    }

    /** A tap on the widget runs its first action, or else its card's. */
    public void setWidgetClickAction(Context context, ClickAction clickAction, String templateName, RemoteViews views,
                                     Container container, Widget widget, int cardId, int viewId) throws Exception {
        // An empty widget array falls back to the card's actions, which may themselves be empty.
        Action[] actions = widget.getActions().length > 0 ? widget.getActions() : container.getActions();
        Intent intent = NotificationUtils.createPushTrackerIntent(context, clickAction.payload.payload, clickAction.requestCode);
        intent.putExtra(PushBaseKeys.TEMPLATE_META, TemplateTrackingMeta.toJsonString(
                new TemplateTrackingMeta(templateName, -1, widget.getId())));
        // Only the first action is forwarded, wrapped as a one-element JSON array under ACTIONS;
        // with none, no ACTION extra is added.
        if (actions.length > 0) {
            intent.putExtra(PushBaseKeys.ACTION, new JSONObject().put(PushBaseKeys.ACTIONS,
                    new JSONArray().put(actions[0].payload)).toString());
        }
        // Offsetting the request code by the widget id gives each widget its own PendingIntent:
        // request code 100 with widgets 1 and 2 yields 101 and 102.
        PendingIntent pendingIntent = CoreUtils.getActivity(context, clickAction.requestCode + widget.getId(), intent);
        views.setOnClickPendingIntent(viewId, pendingIntent);
        // Binding the same intent to the card makes a tap on the card act like a tap on the
        // widget.
        views.setOnClickPendingIntent(cardId, pendingIntent);
    }

    public void setTitleAndHeader(RemoteViews views, TemplateText text, String appName, HeaderStyle headerStyle) {
        views.setTextViewText(R.id.rich_title, HtmlCompat.fromHtml(text.title, HtmlCompat.FROM_HTML_MODE_COMPACT));
        views.setTextViewText(R.id.rich_message, HtmlCompat.fromHtml(text.message, HtmlCompat.FROM_HTML_MODE_COMPACT));
        views.setTextViewText(R.id.rich_app_name, appName);
        // With no header style or no colour in it, the app name keeps the layout's colour.
        if (headerStyle != null && headerStyle.appNameColor != null) {
            views.setTextColor(R.id.rich_app_name, Color.parseColor(headerStyle.appNameColor));
        }
    }

    /** The header shows the time, and the summary when there is one. */
    public void setHeaderText(RemoteViews views, Template template, NotificationPayload payload, boolean isExpanded) {
        // The summary view is only ever shown here, never hidden, so a null or empty summary
        // leaves its visibility as the layout sets it.
        views.setTextViewText(R.id.rich_time, RichPushUtils.getFormattedTime());
        String summary = template.getDefaultText().summary;
        if (summary != null && !summary.isEmpty()) {
            views.setTextViewText(R.id.rich_summary, HtmlCompat.fromHtml(summary, HtmlCompat.FROM_HTML_MODE_COMPACT));
            views.setViewVisibility(R.id.rich_summary, View.VISIBLE);
        }
    }

    /** The small icon takes the notification colour, when one is set. */
    public void setSmallIcon(Context context, RemoteViews views) {
        int color = SdkConfig.getConfig().pushConfig.getNotificationConfig().getNotificationColor();
        // -1 means no notification colour is set; any other value is treated as a colour resource
        // id and resolved before tinting.
        if (color != -1) views.setInt(R.id.small_icon, "setColorFilter", context.getResources().getColor(color));
    }

    /** The large icon shows when the template asks for it and one is configured. */
    public void setWidgetsAndActions(RemoteViews views, Template template, NotificationPayload payload) {
        int largeIcon = SdkConfig.getConfig().pushConfig.getNotificationConfig().getLargeIcon();
        // Needs both the template's flag and a configured icon, where -1 means none; otherwise the
        // view keeps the visibility the layout gives it.
        if (template.getShouldShowLargeIcon() && largeIcon != -1) {
            views.setImageViewResource(R.id.large_icon, largeIcon);
            views.setViewVisibility(R.id.large_icon, View.VISIBLE);
        }
    }
}
