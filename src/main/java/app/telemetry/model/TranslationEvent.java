/*
 * An empty final class with no fields, constructors or methods.
 */
package app.telemetry.model;

public final class TranslationEvent {
}
