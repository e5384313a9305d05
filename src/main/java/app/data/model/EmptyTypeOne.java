/*
 * A final class with no fields or methods, so it carries no state.
 */
package app.data.model;

public final class EmptyTypeOne {
}
