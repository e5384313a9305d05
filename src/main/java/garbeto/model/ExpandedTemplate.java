package garbeto.model;

/** The expanded view of a rich template, by kind; no expanded kind is built here. */
public final class ExpandedTemplate {

    public final String name;

    public ExpandedTemplate(String name) {
        this.name = name;
    }
}
