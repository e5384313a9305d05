/*
 * Holds no state; the constructor takes a ConfigBuilder and a tag and keeps neither.
 */
package app.data.model;

public final class Detector {
    public Detector(ConfigBuilder builder, Object tag) {
    }
}
