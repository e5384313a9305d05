/*
 * Holds the SDK settings as public mutable fields: one sub-config object per feature plus the app
 * id, encryption flag, data region and integration partner. A single process-wide instance is
 * created lazily by getInstance or replaced wholesale by setInstance; getConfig simply delegates
 * to getInstance. The constructors fill every sub-config with its own defaults, so callers can
 * adjust nested fields without null checks. Only appId and integrationPartner may stay null.
 * toString renders all fields for logging.
 */
package moengage.core;

import moengage.core.config.CardConfig;
import moengage.core.config.DataSyncConfig;
import moengage.core.config.GeofenceConfig;
import moengage.core.config.InAppSettings;
import moengage.core.config.LogConfig;
import moengage.core.config.PushConfig;
import moengage.core.config.RttConfig;
import moengage.core.config.TrackingOptOut;
import com.moengage.core.integration.IntegrationPartner;

public class SdkConfig {

  /**
   * Volatile so that the double-checked locking in getInstance publishes a fully constructed
   * object to other threads.
   */
  private static volatile SdkConfig instance;
  public String appId;
  public CardConfig cardConfig;
  public PushConfig pushConfig;
  public LogConfig logConfig;
  public TrackingOptOut trackingOptOut;
  public RttConfig rtt;
  public InAppSettings inAppConfig;
  public DataSyncConfig dataSyncConfig;
  public GeofenceConfig geofenceConfig;
  public boolean isEncryptionEnabled;
  public DataCenter dataRegion = DataCenter.DATA_CENTER_1;
  public IntegrationPartner integrationPartner;

  public SdkConfig() {
    this(null);
  }

  public SdkConfig(String appId) {
    this.appId = appId;
    this.cardConfig = new CardConfig();
    this.pushConfig = new PushConfig();
    this.logConfig = new LogConfig();
    this.trackingOptOut = new TrackingOptOut();
    this.rtt = new RttConfig(true);
    this.inAppConfig = new InAppSettings();
    this.dataSyncConfig = new DataSyncConfig();
    this.geofenceConfig = new GeofenceConfig();
  }

  public static SdkConfig getInstance() {
    if (instance == null) {
      synchronized (SdkConfig.class) {
        // The second check inside the lock stops two threads that both saw null from each creating
        // an instance.
        if (instance == null) {
          instance = new SdkConfig();
        }
      }

    }
    return instance;
  }

  public static SdkConfig getConfig() {
    return getInstance();
  }

  /**
   * Done without locking. Later getInstance calls return this object, and passing null makes the
   * next getInstance build a fresh default.
   */
  public static void setInstance(SdkConfig config) {
    instance = config;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("{\n");
    builder.append("appId: ").append(appId).append("\n");
    builder.append("dataRegion: ").append(dataRegion).append(",\n");
    builder.append("cardConfig: ").append(cardConfig).append(",\n");
    builder.append("pushConfig: ").append(pushConfig).append(",\n");
    builder.append("isEncryptionEnabled: ").append(isEncryptionEnabled).append(",\n");
    builder.append("log: ").append(logConfig).append(",\n");
    builder.append("trackingOptOut : ").append(trackingOptOut).append("\n");
    builder.append("rtt: ").append(rtt).append("\n");
    builder.append("inApp :").append(inAppConfig).append("\n");
    builder.append("dataSync: ").append(dataSyncConfig).append("\n");
    builder.append("geofence: ").append(geofenceConfig).append("\n");
    builder.append("integrationPartner: ").append(integrationPartner).append("\n");
    return builder.append('}').toString();
  }
}
