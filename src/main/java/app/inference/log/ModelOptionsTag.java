/*
 * Empty type that appears as ModelOptions' second constructor parameter.
 */
package app.inference.log;

public final class ModelOptionsTag {
}
