/*
 * Abstract base type whose subclasses report an integer from count().
 */
package app.inference.log;

public abstract class AbstractCounter {
    public abstract int count();
}
