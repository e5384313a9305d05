/*
 * Non-final class with no members, left open for subclassing.
 */
package app.inference.log;

public class EmptyBase {
}
