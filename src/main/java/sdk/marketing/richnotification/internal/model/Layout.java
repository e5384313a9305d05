package sdk.marketing.richnotification.internal.model;

/** A template view's background colour (null = the layout's own). */
public final class Layout {

    public final String backgroundColor;

    public Layout(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }
}
