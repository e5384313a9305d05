/*
 * Holds a collapsed template's name, layout and container list, set once in the constructor and
 * read through getters.
 */
package garbeto.model;

import java.util.List;

import sdk.marketing.richnotification.internal.model.Container;
import sdk.marketing.richnotification.internal.model.Layout;

/** The collapsed view of a rich template: its kind (stylizedBasic, imageBanner), layout and cards. */
public final class CollapsedTemplate {

    private final String name;
    private final Layout layout;
    private final List<Container> containers;

    public CollapsedTemplate(String name, Layout layout, List<Container> containers) {
        this.name = name;
        this.layout = layout;
        this.containers = containers;
    }

    public String getName() {
        return name;
    }

    public Layout getLayout() {
        return layout;
    }

    public List<Container> getContainers() {
        // Returns the same list the constructor received, so any caller that changes it changes
        // this template.
        return containers;
    }

    @Override
    public String toString() {
        // Prints only the count of containers, not the containers themselves; a null list makes
        // this throw NullPointerException.
        return "CollapsedTemplate(name=" + name + ", containers=" + containers.size() + ")";
    }
}
