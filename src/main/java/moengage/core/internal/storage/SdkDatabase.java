/*
 * Creates and hands out the SDK's SQLite database file at schema version 1, one shared helper per
 * application context. getInstance is synchronized and builds a new helper when none exists or
 * when the application context differs from the one held. onCreate builds all eight tables the
 * first time the file is opened, and the public constants are the table names those CREATE
 * statements use.
 */
package moengage.core.internal.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's own SQLite store: events waiting to be sent and their batches, attribute caches, the push
 * inbox and shown campaign ids, real-time trigger campaigns and in-app campaigns.
 */
public final class SdkDatabase extends SQLiteOpenHelper {

    public static final String DATA_POINTS = "datapoints";
    public static final String BATCH_DATA = "batch_data";
    public static final String ATTRIBUTE_CACHE = "attribute_cache";
    public static final String DEVICE_ATTRIBUTES = "device_attributes";
    public static final String INBOX = "inbox";
    public static final String CAMPAIGN_LIST = "campaign_list";
    public static final String RTT_CAMPAIGNS = "rtt_campaigns";
    public static final String INAPP_CAMPAIGNS = "inapp_campaigns";

    private static SdkDatabase instance;

    private final Context context;

    private SdkDatabase(Context context) {
        super(context, "moe_sdk.db", null, 1);
        this.context = context;
    }

    public static synchronized SdkDatabase getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Comparison is by identity on the application context; e.g. an Activity and a Service of
        // the same app both resolve to one application context and so get the same helper.
        if (instance == null || instance.context != app) instance = new SdkDatabase(app);
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + DATA_POINTS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, gtime INTEGER, details TEXT)");
        db.execSQL("CREATE TABLE " + BATCH_DATA + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, batch_data TEXT)");
        // UNIQUE on name means each attribute has at most one cached row; a second plain insert of
        // the same name fails, so a change must replace or update the existing row.
        db.execSQL("CREATE TABLE " + ATTRIBUTE_CACHE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE, value TEXT, last_tracked_time INTEGER, datatype TEXT)");
        db.execSQL("CREATE TABLE " + DEVICE_ATTRIBUTES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, attribute_name TEXT UNIQUE, attribute_value TEXT)");
        db.execSQL("CREATE TABLE " + INBOX + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, msg TEXT, gtime INTEGER, msgclicked INTEGER DEFAULT 0, msgttl INTEGER, msg_tag TEXT, campaign_id TEXT)");
        // campaign_id is UNIQUE, so each shown campaign id is recorded once, together with its own
        // ttl.
        db.execSQL("CREATE TABLE " + CAMPAIGN_LIST + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, campaign_id TEXT UNIQUE, ttl INTEGER)");
        // Column order is the one CampaignMapper reads by index.
        db.execSQL("CREATE TABLE " + RTT_CAMPAIGNS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, campaign_id TEXT UNIQUE, event_name TEXT, payload TEXT, campaign_payload TEXT, campaign_type TEXT, max_count INTEGER, minimum_delay INTEGER, should_show_offline INTEGER, max_sync_delay_time INTEGER, expiry_time INTEGER, priority INTEGER, last_show_time INTEGER, show_count INTEGER, last_updated_time INTEGER, status TEXT, should_ignore_dnd INTEGER, delay_before_showing INTEGER)");
        // Show count, last show time and click flag default to 0, so a freshly inserted campaign
        // reads as never shown or clicked.
        db.execSQL("CREATE TABLE " + INAPP_CAMPAIGNS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, campaign_id TEXT UNIQUE, meta TEXT, show_count INTEGER DEFAULT 0, last_show_time INTEGER DEFAULT 0, is_clicked INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
