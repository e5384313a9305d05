/*
 * Lists two log event types, the values ConfigRegistry.log takes with a record.
 */
package app.telemetry.model;

public enum EventType {
    INPUT_IMAGE_CONSTRUCTION,
    ODML_IMAGE
}
