package app.inference.log;

/** Says whether logging is on. */
public interface FeatureConfig {
    boolean isEnabled();
}
