/*
 * Shared constants used as keys, values and identifiers in push handling. ResponseParser uses
 * FROM_APP_OPEN, PUSH_SOURCE and REMOTE_INBOX_SOURCE to tag each inbox campaign payload.
 */
package pushbase.core;

public interface PushBaseKeys {

    String ACTION = "moe_action";
    String TRACK = "track";
    String SHARE = "share";
    String CALL = "call";
    String COPY = "copy";
    String SNOOZE = "snooze";
    String REMIND_LATER = "remindLater";
    String CUSTOM = "custom";
    String DISMISS = "dismiss";
    String COUPON = "coupon";
    String SCREEN_NAME = "screenName";
    String DEEP_LINK = "deepLink";
    String RICH_LANDING = "richLanding";
    String EVENT = "event";
    String USER_ATTRIBUTE = "userAttribute";
    String WIDGET_ID = "widget_id";
    String CARD_ID = "card_id";
    String TEMPLATE_NAME = "template_name";
    String TEMPLATE_META = "moe_template_meta";
    String DTSDK_SOURCE = "DTSDK";
    String SHOWN_OFFLINE = "shownOffline";
    String ACTION_AUTO_DISMISS = "MOE_ACTION_NOTIFICATION_AUTO_DISMISS";
    String ACTION_SHOW_NOTIFICATION = "MOE_ACTION_SHOW_NOTIFICATION";
    String RE_NOTIFY = "moe_re_notify";
    String TITLE = "title";
    String BODY = "body";
    String UPDATE_GEO_FENCES = "update_geo_fences";
    String SUMMARY = "summary";
    String WEB_URL = "moe_webUrl";

    /**
     * ResponseParser stores the app-open flag under this key as the string "true" or "false".
     */
    String FROM_APP_OPEN = "from_appOpen";
    String FROM_BACKGROUND = "FROM_BACKGROUND";
    String SOURCE = "source";
    String RECEIVED_TIME = "MOE_MSG_RECEIVED_TIME";
    /**
     * ResponseParser puts REMOTE_INBOX_SOURCE under this key for every parsed inbox campaign.
     */
    String PUSH_SOURCE = "moe_push_source";

    String ACTIONS = "actions";
    /**
     * Its value marks a payload as coming from the inbox sync rather than from another push path.
     */
    String REMOTE_INBOX_SOURCE = "remote_inbox";
    String IS_FROM_ACTION_BUTTON = "is_from_action_button";
    String CUSTOM_PAYLOAD = "custom_payload";

    String ENABLE_LOGS = "moe_enable_logs";
    String SILENT_NOTIFICATION = "gcm_silentNotification";
    String INBOX_EXPIRY = "inbox_expiry";
    long DEFAULT_INBOX_EXPIRY = 7776000L; // 90 days in seconds
    String CHANNEL_ID = "moe_channel_id";
    String NOTIFICATION_ID = "MOE_NOTIFICATION_ID";
    String DEFAULT_CHANNEL = "moe_default_channel";
    String IS_DEFAULT_ACTION = "moe_isDefaultAction";
    String GENERAL_CHANNEL_NAME = "General";
    String NAV_ACTION = "moe_navAction";
    String GENERAL_CHANNEL_ID = "general";
    int NOTIFICATION_REQUEST_CODE = 501;
    int DEFAULT_REQUEST_CODE = 17987;

    String RICH_PUSH = "richPush";
    String RICH_CONTENT = "moe_rich_content";
    String RICH_NOTIFICATION_CHANNEL = "Rich Notification";
    String NAVIGATE = "navigate";
    String SYNC = "moe_sync";
    String TYPE = "type";
    String FEATURES_KEY = "moeFeatures";
    String WRITE_TO_INBOX_TASK_TAG = "WRITE_TO_INBOX_TASK";
    /**
     * The prefix is built from the build config's version name and ends with an underscore, so log
     * tags follow the version.
     */
    String LOG_TAG_PREFIX = "PushBase_" + PushBaseBuildConfig.VERSION_NAME + "_";
    String LOG_NOTIFICATION_IMPRESSION = "LOG_NOTIFICATION_IMPRESSION";
    /**
     * The value is the same as the "data" key ResponseParser reads campaign payloads from,
     * although the parser keeps its own constant.
     */
    String DATA = "data";
    String CONFIG = "config";
}
