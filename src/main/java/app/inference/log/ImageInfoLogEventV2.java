/*
 * Declares an empty final class with only its implicit constructor.
 */
package app.inference.log;

public final class ImageInfoLogEventV2 {
}
