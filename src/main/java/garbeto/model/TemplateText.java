package garbeto.model;

/** The title, message and summary a rich template shows. */
public final class TemplateText {

    public final String title;
    public final String message;
    public final String summary;

    public TemplateText(String title, String message, String summary) {
        this.title = title;
        this.message = message;
        this.summary = summary;
    }
}
