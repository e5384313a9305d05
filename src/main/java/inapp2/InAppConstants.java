/*
 * Shared constants for the in-app code: payload keys, campaign type and status strings, delay and
 * expiry values, view id base values, the log tag prefix and user-facing error texts. Because they
 * are declared in an interface, the fields are implicitly public static final, and any class can
 * use them through the type name or by implementing it.
 */
package inapp2;

public abstract interface InAppConstants
{
  /**
   * The default and minimum delays hold the same value, so changing one alone makes them differ.
   */
  public static final long DEFAULT_DELAY_SECONDS = 900L;
  public static final long EXPIRY_DURATION = 5184000L;
  public static final String KEY_CAMPAIGN_ID = "cid";
  public static final String KEY_IS_TEST = "isTest";
  public static final String KEY_TIME_DELAY = "timeDelay";
  public static final long MIN_DELAY_SECONDS = 900L;
  public static final long NO_DELAY = 0L;
  public static final String SDK_VERSION = "5.2.1";
  public static final String TYPE_EMBEDDED = "EMBEDDED";
  public static final String TYPE_FULL_SCREEN = "FULL_SCREEN";
  public static final String TYPE_POP_UP = "POP_UP";
  public static final String TYPE_SELF_HANDLED = "SELF_HANDLED";
  /**
   * ID_NEXT is one above ID_START, which is declared at the end of this interface.
   */
  public static final int ID_NEXT = 20001;
  /**
   * Matches the prefix written into CampaignEvaluator's log messages and ends with the SDK_VERSION
   * value.
   */
  public static final String TAG_PREFIX = "InApp_5.2.1_";
  public static final String STATUS_ACTIVE = "ACTIVE";
  /**
   * The inactive status contains an underscore that a simple prefix of the active one would lack,
   * so compare against these constants.
   */
  public static final String STATUS_INACTIVE = "IN_ACTIVE";
  public static final String CAMPAIGN_TYPE_GENERAL = "general";
  public static final String CAMPAIGN_TYPE_SMART = "smart";
  public static final String KEY_RATING = "rating";
  public static final int DEFAULT_LIMIT = 30;
  /**
   * These error texts contain newline escapes, so they display across several lines.
   */
  public static final String ERROR_GENERIC = "Something went wrong. Could not show in-app.\n Try again or Contact MoEngage Support.";
  public static final String ERROR_EXCEEDS_SCREEN_DIMENSIONS = "Created in-app exceeds screen dimensions.\n Cannot show in-app, please check and edit the in-app template on MoEngage Dashboard.";
  public static final String ERROR_TABLET_NOT_SUPPORTED = "Cannot show in-app on Tablet devices.";
  public static final String ERROR_ORIENTATION_NOT_SUPPORTED = "Cannot show in-app in the current orienation";
  public static final String ERROR_VIEW_CREATION = "Something went wrong in creating the in-app view. Cannot show in-app.\nTry again or Contact MoEngage Support.\n";
  public static final String DEFAULT_ERROR_CODE = "E001";
  public static final int ID_START = 20000;
}
