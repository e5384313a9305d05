package garbeto.model;

/** The background colour of a template widget. */
public final class Style {

    public final String backgroundColor;

    public Style(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
