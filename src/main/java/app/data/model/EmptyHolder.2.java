package app.data.model;

/**
 * Declares no members and is final, so it carries no state.
 */
public final class EmptyHolder {
}
