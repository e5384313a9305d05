/*
 * Carries out the actions attached to an in-app campaign. onActionPerformed is the single public
 * entry: it switches on the action's type and passes the action to a private handler. Every
 * handler except dismissAction first checks the action's concrete class, and most also check a
 * required field; on a mismatch or an empty field they log and return. Otherwise a handler starts
 * an intent, writes to the clipboard, records an event or user attribute, or calls the app's
 * listener. Condition and user-input actions read a rating widget from the campaign view and send
 * their child actions back through onActionPerformed, so handlers can nest and any exception ends
 * up caught and logged.
 */
package inapp2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.moe.pushlibrary.MoEHelper;
import com.moe.pushlibrary.activities.MoEActivity;
import com.moengage.inapp.internal.InAppController;
import com.moengage.widgets.MoERatingBar;

import app.sdk.evaluation.ConditionEvaluator;
import moengage.core.CoreProperties;
import sdk.messaging.core.internal.actions.BaseActionManager;
import moengage.core.internal.logger.Logger;
import moengage.core.internal.utils.StringUtils;
import inapp.InAppHelper;
import sdk.messaging.inapp.listeners.InAppMessageListener;
import sdk.messaging.inapp.model.InAppCampaign;
import sdk.messaging.inapp.model.actions.Action;
import sdk.messaging.inapp.model.actions.CustomAction;
import sdk.messaging.inapp.model.actions.NavigateAction;
import sdk.messaging.inapp.model.enums.ActionType;
import sdk.messaging.inapp.model.enums.NavigationType;
import sdk.messaging.inapp.internal.model.CampaignPayload;
import sdk.messaging.inapp.internal.model.actions.CallAction;
import sdk.messaging.inapp.internal.model.actions.Condition;
import sdk.messaging.inapp.internal.model.actions.ConditionAction;
import sdk.messaging.inapp.internal.model.actions.CopyAction;
import sdk.messaging.inapp.internal.model.actions.ShareAction;
import sdk.messaging.inapp.internal.model.actions.SmsAction;
import sdk.messaging.inapp.internal.model.actions.TrackAction;
import sdk.messaging.inapp.internal.model.actions.UserInputAction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no fields beyond the log tag; each handler gets the activity, view, action and campaign
 * payload it needs as arguments rather than reading shared state.
 */
public class ActionManager extends BaseActionManager {
    private static final String TAG = "InApp_5.2.1_ActionManager";

    /**
     * Chooses the tracker from trackType: USER_ATTRIBUTE sets one attribute and EVENT records a
     * named event. Any other track type falls to the default branch and nothing is tracked.
     */
    private void trackAction(Context context, Action action, String campaignId) {
        Logger.v(TAG + " trackAction() : Will try to track data.");
        if (!(action instanceof TrackAction)) {
            Logger.v(TAG + " trackAction() : Not a valid track action. Campaign-id: " + campaignId);
            return;
        }

        TrackAction trackAction = (TrackAction) action;
        switch (trackAction.trackType) {
            case USER_ATTRIBUTE:
                trackUserAttribute(context, trackAction, campaignId);
                break;
            case EVENT:
                trackEvent(context, trackAction, campaignId);
                break;
            default:
                break;
        }
    }

    /**
     * Only the text is checked, and a null or empty value stops the action before the inherited
     * shareText is reached.
     */
    private void shareAction(Context context, Action action,
                              String campaignId) {
        Logger.v(TAG + " shareAction() : will try to share text");
        if (!(action instanceof ShareAction)) {
            Logger.v(TAG + " shareAction() : Not a valid share action. Campaign-id: " + campaignId);
            return;
        }

        ShareAction shareAction = (ShareAction) action;
        Logger.v(TAG + " shareAction() : Share Action: " + shareAction);
        if (StringUtils.isEmptyString(shareAction.text)) {
            Logger.v(TAG + " shareAction() : Text to share is empty, aborting action. Campaign id: " + campaignId);
            return;
        }

        shareText(context, shareAction.text);
    }

    /**
     * Only the text is checked for emptiness; the label goes to the clipboard helper exactly as
     * the action holds it.
     */
    private void copyAction(Context context, Action action,
                             String campaignId) {
        Logger.v(TAG + " copyAction() : will try to copy text on clipboard");
        if (!(action instanceof CopyAction)) {
            Logger.v(TAG + " copyAction() : Not a valid copy action. Campaign-id: " + campaignId);
            return;
        }

        CopyAction copyAction = (CopyAction) action;
        Logger.v(TAG + " copyAction() : Copy Action: " + copyAction);
        if (StringUtils.isEmptyString(copyAction.text)) {
            Logger.v(TAG + " copyAction() : Text to copy is empty, aborting action. Campaign id: " + campaignId);
            return;
        }

        StringUtils.copyToClipboard(context, copyAction.text, copyAction.label);
    }

    /**
     * Both number and body must be non-empty. Number 12345 becomes the URI smsto:12345 and the
     * body rides in the sms_body extra. If no app handles ACTION_SENDTO, startActivity throws and
     * onActionPerformed logs the exception.
     */
    private void smsAction(Context context, Action action,
                            String campaignId) {
        Logger.v(TAG + " smsAction() : will try to trigger sms intent");
        if (!(action instanceof SmsAction)) {
            Logger.v(TAG + " smsAction() : Not a valid sms action returning. Campaign-id: " + campaignId);
            return;
        }

        SmsAction smsAction = (SmsAction) action;
        Logger.v(TAG + " smsAction() : Sms Action: " + smsAction);
        if (StringUtils.isEmptyString(smsAction.number) || StringUtils.isEmptyString(smsAction.body)) {
            Logger.v(TAG + " smsAction() : Either number or body is null Campaign id: " + campaignId);
            return;
        }

        Uri uri = Uri.parse("smsto:" + smsAction.number);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", smsAction.body);
        context.startActivity(intent);
    }

    /**
     * The call intent starts only when the number is non-empty and also passes the inherited
     * isPhoneNumberValid check; a non-empty number that fails validation reaches the same log line
     * as an empty one.
     */
    private void callAction(Context context, Action action,
                             String campaignId) {
        Logger.v(TAG + " callAction() : will try to trigger call intent");
        if (!(action instanceof CallAction)) {
            Logger.v(TAG + " callAction() : Not a valid call action. Campaign-id: " + campaignId);
            return;
        }

        CallAction callAction = (CallAction) action;
        Logger.v(TAG + " callAction() : Call Action: " + callAction);
        if (!StringUtils.isEmptyString(callAction.phoneNumber) && isPhoneNumberValid(callAction.phoneNumber)) {
            triggerCallIntent(context, callAction.phoneNumber);
            return;
        }

        Logger.v(TAG + " callAction() : Phone number is empty, aborting action. Campaign-id: " + campaignId);
    }

    /**
     * The listener is fetched on the calling thread, but onCustomAction runs later on the handler
     * returned by getMainHandler, so this method returns before the app sees the callback. The
     * callback gets an InAppCampaign built from the payload's id, name and context plus the custom
     * action.
     */
    private void customAction(Action action, final CampaignPayload campaignPayload) {
        Logger.v(TAG + " customAction() : will try to trigger a custom action callback");
        if (!(action instanceof CustomAction)) {
            Logger.v(TAG + " customAction() : Not a valid custom action. Camapaign-id: " + campaignPayload.getCampaignId());
            return;
        }

        final CustomAction customAction = (CustomAction) action;
        final InAppMessageListener listener = InAppHelper.getSharedInstance().getInAppMessageListener();
        InAppController.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onCustomAction(new InAppCampaign(campaignPayload.getCampaignId(), campaignPayload.getCampaignName(),
                        customAction, campaignPayload.getCampaignContext()));
            }
        });
    }

    /**
     * Reads the current value of a rating widget and runs the actions of each condition branch
     * that matches it. It has its own try block, so a failure here is logged under conditionAction
     * and the exception does not propagate.
     */
    private void conditionAction(Activity activity, View view, Action action, CampaignPayload campaignPayload) {
        try {
            Logger.v(TAG + " conditionAction() : Will try to perform actionType based on condition.");
            if (!(action instanceof ConditionAction)) {
                Logger.v(TAG + " conditionAction() : Not a valid Condition actionType. Will return. Campaign-id: " + campaignPayload.getCampaignId());
                return;
            }

            ConditionAction conditionAction = (ConditionAction) action;
            Logger.v(TAG + " conditionAction() : Condition Action: " + conditionAction);

            // Widget views are looked up at the widget id plus 30000, so widget 7 is found as view
            // id 30007. userInputAction uses the same offset.
            View widgetView = view.findViewById(conditionAction.widgetId + 30000);
            if (widgetView == null) {
                Logger.v(TAG + " userInputAction() : Did not find widget with the given id.");
                return;
            }

            if (!(widgetView instanceof MoERatingBar)) {
                Logger.v(TAG + " userInputAction() : Given view is not a rating widget.");
                return;
            }
            MoERatingBar ratingBar = (MoERatingBar) widgetView;

            float rating = ratingBar.getRating();

            // A rating of 4.0 gives the payload {"rating":4.0}; each branch condition is evaluated
            // against this one object.
            JSONObject payload = new JSONObject();
            payload.put("rating", rating);
            // Every branch is evaluated in order, and each matching branch runs its actions, so
            // more than one branch can fire. Branch actions go back through onActionPerformed, so
            // they can be conditions themselves.
            for (Condition conditionBranch : conditionAction.conditionBranches) {
                ConditionEvaluator conditionHelper = new ConditionEvaluator(wrapWithAndFilter(conditionBranch.condition), payload);
                if (conditionHelper.evaluate()) {
                    for (Action branchAction : conditionBranch.actions) {
                        onActionPerformed(activity, view, branchAction, campaignPayload);
                    }
                }
            }
        } catch (Exception e1) {
            Logger.e(TAG + " conditionAction() : ", e1);
        }
    }

    /**
     * Turns a single filter F into {"filter_operator":"and","filters":[F]}, a one-element
     * and-group, which is the form handed to ConditionEvaluator.
     */
    private JSONObject wrapWithAndFilter(JSONObject filter) throws JSONException {
        JSONObject conditionPayload = new JSONObject();
        conditionPayload.put("filter_operator", "and");
        JSONArray filters = new JSONArray();
        filters.put(filter);
        conditionPayload.put("filters", filters);
        return conditionPayload;
    }

    /**
     * The name is trimmed before both the check and the call, so " buy " is tracked as "buy" and a
     * whitespace-only name is rejected. A null name throws at trim, and onActionPerformed logs it.
     * Null attributes give an event with empty properties.
     */
    private void trackEvent(Context context, TrackAction trackAction, String campaignId) {
        Logger.v(TAG + " trackEvent() : Will try to track event");
        if (StringUtils.isEmptyString(trackAction.name.trim())) {
            Logger.v(TAG + " trackEvent() : Event name is empty cannot track event. Campaign id: " + campaignId);
            return;
        }

        CoreProperties properties = new CoreProperties();
        if (trackAction.attributes != null) {
            for (Map.Entry<String, Object> entry : trackAction.attributes.entrySet()) {
                properties.addAttribute(entry.getKey(), entry.getValue());
            }
        }

        MoEHelper.getInstance(context).trackEvent(trackAction.name.trim(), properties);
    }

    /**
     * Uses the same trimming as trackEvent; the value is passed through unchanged and may be of
     * any type.
     */
    private void trackUserAttribute(Context context, TrackAction trackAction, String campaignId) {
        Logger.v(TAG + " trackUserAttribute() : Will try to track user attribute");
        if (StringUtils.isEmptyString(trackAction.name.trim())) {
            Logger.v(TAG + " trackUserAttribute() : Cannot track user attribute with empty name. Campaign id: " + campaignId);
            return;
        }
        MoEHelper.getInstance(context).setUserAttribute(trackAction.name.trim(), trackAction.value);
    }

    /**
     * Every navigation type except RICH_LANDING is offered to the app's listener first. A true
     * return means the app handled it, and no intent is built. RICH_LANDING always opens the SDK's
     * own web screen.
     */
    private void navigateAction(Activity activity, Action action, CampaignPayload campaignPayload) throws ClassNotFoundException {
        Logger.v(TAG + " navigateAction() : Will try to navigate user");
        if (!(action instanceof NavigateAction)) {
            Logger.v(TAG + " navigateAction() : Not a valid navigation action. Campaign-id: " + campaignPayload.getCampaignId());
            return;
        }
        NavigateAction navigateAction = (NavigateAction) action;
        Logger.v(TAG + " navigateAction() : Navigation Action: " + navigateAction.toString());

        if (StringUtils.isEmptyString(navigateAction.url)) {
            Logger.v(TAG + " navigateAction() : Navigation url empty, aborting action. Campaign id: " + campaignPayload.getCampaignId());
            return;
        }
        InAppMessageListener listener = InAppHelper.getSharedInstance().getInAppMessageListener();
        if (navigateAction.navigationType != NavigationType.RICH_LANDING) {
            if (listener.onNavigation(new InAppCampaign(campaignPayload.getCampaignId(), campaignPayload.getCampaignName(), navigateAction, campaignPayload.getCampaignContext()))) {
                Logger.v(TAG + " navigateAction() : Navigation handled by the app, SDK need not take any action");
                return;
            }
        }

        Intent intent = null;
        switch (navigateAction.navigationType) {
            case SCREEN: {
                // For SCREEN the url holds a class name. If the name does not resolve,
                // Class.forName throws ClassNotFoundException, which onActionPerformed catches
                // and logs.
                intent = new Intent(activity, Class.forName(navigateAction.url));
                // Each extra value is turned into a string with String.valueOf, so an Integer 5
                // becomes "5" and a null value becomes "null".
                Bundle extras = new Bundle();
                if (navigateAction.extras != null) {
                    for (Map.Entry<String, Object> entry : navigateAction.extras.entrySet()) {
                        extras.putString(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                    // Extras are attached only when at least one entry was copied, so an empty map
                    // leaves the intent without a bundle.
                    if (!extras.isEmpty()) intent.putExtras(extras);
                }
                break;
            }
            case DEEP_LINKING:
                // Opens the URL, with any extras appended as query parameters, through whichever
                // app handles ACTION_VIEW for it.
                intent = new Intent(Intent.ACTION_VIEW, buildUri(navigateAction));
                break;
            case RICH_LANDING:
                intent = new Intent(activity, MoEActivity.class);
                // The web screen receives the full URL, extras included, as a string extra, plus a
                // flag that selects its embedded web view.
                intent.putExtra("gcm_webUrl", buildUri(navigateAction).toString());
                intent.putExtra("isEmbeddedWebView", true);
                break;
            // Any other navigation type leaves intent null, so the check below starts nothing.
            default:
                break;
        }

        if (intent != null) activity.startActivity(intent);
    }

    private Uri buildUri(NavigateAction navigateAction) {
        Uri uri = Uri.parse(navigateAction.url);
        if (navigateAction.extras == null) return uri;

        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, Object> entry : navigateAction.extras.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return builder.build();
    }

    /**
     * No type check is made, so any action routed here dismisses the campaign. The view is removed
     * first and the controller is told of the dismissal afterwards.
     */
    private void dismissAction(Activity activity, Action action, View view, CampaignPayload campaignPayload) {
        Logger.v(TAG + " dismissAction() : Will try to dismiss in-app");
        InAppController.getInstance().removeView(campaignPayload, activity.getApplicationContext(), view);
        InAppController.getInstance().onDismissed(campaignPayload);
    }


    /**
     * Only RATING input is handled. The widget's rating is sent along with each TRACK_DATA child;
     * every other child goes back through onActionPerformed unchanged.
     */
    private void userInputAction(Activity activity, View view, Action action, CampaignPayload campaignPayload) {
        Logger.v(TAG + " userInputAction() : Will try to capture user input.");
        if (!(action instanceof UserInputAction)) {
            Logger.v(TAG + " userInputAction() : Not a valid User-Input action returning. Campaign-id:" + campaignPayload);
            return;
        }

        UserInputAction userInputAction = (UserInputAction) action;
        Logger.v(TAG + " userInputAction() : User Input Action: " + userInputAction);
        switch (userInputAction.inputType) {
            case RATING:
                View widgetView = view.findViewById(userInputAction.widgetId + 30000);
                if (widgetView == null) {
                    Logger.v(TAG + " userInputAction() : Did not find widget with the given id.");
                    return;
                }

                if (!(widgetView instanceof MoERatingBar)) {
                    Logger.v(TAG + " userInputAction() : Given view is not a rating widget.");
                    return;
                }
                MoERatingBar ratingBar = (MoERatingBar) widgetView;

                float rating = ratingBar.getRating();

                for (Action actionItem : userInputAction.actions) {
                    if (actionItem.type == ActionType.TRACK_DATA) {
                        TrackAction trackAction = (TrackAction) actionItem;
                        switch (trackAction.trackType) {
                            case EVENT:
                                // This writes into the action's own attributes map, so the rating
                                // key stays there after this call; an action with none gets a new map.
                                if (trackAction.attributes == null) {
                                    // The replacement is a local copy, so the stored action keeps
                                    // its null attributes and a fresh map is built on each call.
                                    trackAction = new TrackAction(trackAction.trackType, trackAction.name, trackAction.value, new HashMap<String, Object>());
                                }
                                trackAction.attributes.put("rating", rating);
                                trackEvent(activity, trackAction, campaignPayload.getCampaignId());
                                break;
                            case USER_ATTRIBUTE:
                                // The attribute's value is the rating itself rather than
                                // trackAction.value, so a rating of 3.5 is stored as 3.5 under the
                                // trimmed name.
                                MoEHelper.getInstance(activity).setUserAttribute(trackAction.name.trim(), rating);
                                break;
                        }
                    } else {
                        onActionPerformed(activity, view, actionItem, campaignPayload);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Any exception from a handler, including ClassNotFoundException from navigation and a
     * NullPointerException from a null type in the switch, is caught and logged here and never
     * reaches the caller. Types with no case only produce a log line.
     */
    public void onActionPerformed(Activity activity, View view, Action action, CampaignPayload campaignPayload) {
        try {
            switch (action.type) {
                case DISMISS:
                    dismissAction(activity, action, view, campaignPayload);
                    break;
                case TRACK_DATA:
                    trackAction(activity, action, campaignPayload.getCampaignId());
                    break;
                case NAVIGATE:
                    navigateAction(activity, action, campaignPayload);
                    break;
                case SHARE:
                    shareAction(activity, action, campaignPayload.getCampaignId());
                    break;
                case COPY_TEXT:
                    copyAction(activity, action, campaignPayload.getCampaignId());
                    break;
                case CALL:
                    callAction(activity, action, campaignPayload.getCampaignId());
                    break;
                case SMS:
                    smsAction(activity, action, campaignPayload.getCampaignId());
                    break;
                case CUSTOM_ACTION:
                    customAction(action, campaignPayload);
                    break;
                case CONDITION_ACTION:
                    conditionAction(activity, view, action, campaignPayload);
                    break;
                case USER_INPUT:
                    userInputAction(activity, view, action, campaignPayload);
                    break;
                default:
                    Logger.v(TAG + " onActionPerformed() : Not a valid action.");
            }

        } catch (Exception e) {
            Logger.e(TAG + " onActionPerformed() : ", e);
        }
    }

}
