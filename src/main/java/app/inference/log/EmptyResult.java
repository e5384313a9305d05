/*
 * Member-less final class; instances carry only Object's default behaviour.
 */
package app.inference.log;

public final class EmptyResult {
}
