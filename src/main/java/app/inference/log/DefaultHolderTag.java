/*
 * Empty marker type taken by one DefaultHolder constructor as its argument.
 */
package app.inference.log;

public final class DefaultHolderTag {
}
