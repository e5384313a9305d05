/*
 * Options for the default recognizer. Every model getter returns a constant, and only the language
 * hint and the executor vary through Builder. DEFAULT_OPTIONS is a Builder with nothing set, so
 * its hint is the empty string and its executor is null.
 */
package vision.text;

import java.util.concurrent.Executor;

/** Options for the Latin-script recognizer: thin model, language from the hint, default executor. */
public class DefaultTextRecognizerOptions implements TextRecognizerOptions {
  public static final DefaultTextRecognizerOptions DEFAULT_OPTIONS = new Builder().build();

  private final String languageHint;
  private final Executor executor;

  /**
   * Private, so instances come only from Builder.build, which copies the builder's two values at
   * that moment.
   */
  private DefaultTextRecognizerOptions(String languageHint, Executor executor) {
    this.languageHint = languageHint;
    this.executor = executor;
  }

  @Override public boolean isThickModel() { return false; }
  @Override public int getModelType() { return MODEL_TYPE_1; }
  @Override public String getModelDirectory() { return "vision-text"; }
  @Override public String getLanguageHint() { return languageHint; }
  @Override public Executor getExecutor() { return executor; }
  @Override public String getModelFileName() { return ""; }
  @Override public int getSource() { return 0; }

  public static class Builder {
    /**
     * The empty string is the hint when none is set, and ModelEngine passes it to the text module
     * as is.
     */
    private String languageHint = "";
    /**
     * Left null unless set, in which case DeviceTextDetectorFactory falls back to ML Kit's worker
     * thread executor.
     */
    private Executor executor;

    public Builder setLanguageHint(String languageHint) {
      this.languageHint = languageHint;
      return this;
    }

    public Builder setExecutor(Executor executor) {
      this.executor = executor;
      return this;
    }

    public DefaultTextRecognizerOptions build() {
      return new DefaultTextRecognizerOptions(languageHint, executor);
    }
  }
}
