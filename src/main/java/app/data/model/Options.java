/*
 * Declares no members; LogOptions extends it without adding any either.
 */
package app.data.model;

public class Options {
}
