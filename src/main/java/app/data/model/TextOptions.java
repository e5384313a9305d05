/*
 * Holds nothing: the constructor accepts a builder and a tag and keeps neither.
 */
package app.data.model;

public final class TextOptions {
    public TextOptions(TextOptionsBuilder builder, Object tag) {
    }
}
