/*
 * An empty implementation; NewInstanceSchemas.lite() returns one shared instance of it.
 */
package d.e.a.b.k.h;

public final class NewInstanceSchemaLite implements NewInstanceSchema {
}
