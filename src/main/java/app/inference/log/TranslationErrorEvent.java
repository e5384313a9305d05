/*
 * Empty type that SourceErrorEncoder casts its input object to.
 */
package app.inference.log;

public final class TranslationErrorEvent {
}
