/*
 * Empty type that IdentifiedLanguageEncoder casts its input object to.
 */
package app.inference.log;

public final class IdentifiedLanguageEvent {
}
