/*
 * Maps one object to another; TransformingIterator forwards its transform calls to one.
 */
package app.data.model;

public interface Transformer {
    Object transform(Object obj);
}
