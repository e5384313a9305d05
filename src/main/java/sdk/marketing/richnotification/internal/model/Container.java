package sdk.marketing.richnotification.internal.model;

import com.moengage.pushbase.model.action.Action;

import java.util.List;

import garbeto.model.Widget;

/** A card of a rich template: its widgets and the actions of a tap on it. */
public final class Container {

    private final List<Widget> widgets;
    private final Action[] actions;

    public Container(List<Widget> widgets, Action[] actions) {
        this.widgets = widgets;
        this.actions = actions;
    }

    public List<Widget> getWidgets() {
        return widgets;
    }

    public Action[] getActions() {
        return actions;
    }
}
