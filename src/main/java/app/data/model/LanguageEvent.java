/*
 * Has no fields or methods; an instance carries nothing but its type.
 */
package app.data.model;

public final class LanguageEvent {
}
