package moengage.core.config;

/** Data sync settings of SdkConfig (none are set by the app). */
public final class DataSyncConfig {
}
