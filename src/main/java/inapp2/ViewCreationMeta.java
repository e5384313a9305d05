/*
 * Pairs a view spec with an int index; both fields are final and set once in the constructor.
 */
package inapp2;

import sdk.messaging.inapp.internal.model.ViewSpec;

public class ViewCreationMeta {

    public final ViewSpec viewSpec;

    public final int viewIndex;

    public ViewCreationMeta(ViewSpec viewSpec, int viewIndex) {
        this.viewSpec = viewSpec;
        this.viewIndex = viewIndex;
    }
}
