/*
 * Declares no members of its own; it only serves as a type.
 */
package app.data.model;

public class ObjectBase {
}
