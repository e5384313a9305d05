package moengage.core.config;

/** Geofence settings of SdkConfig (none are set by the app). */
public final class GeofenceConfig {
}
