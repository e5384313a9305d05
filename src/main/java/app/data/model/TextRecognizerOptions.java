package app.data.model;

/** Options handed to a recognizer module; a null or empty hint lets the module pick the languages. */
public final class TextRecognizerOptions {
    public final String languageHint;

    public TextRecognizerOptions(String languageHint) {
        this.languageHint = languageHint;
    }
}
