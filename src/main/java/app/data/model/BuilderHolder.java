/*
 * Declares a final class whose public constructor takes a HelperHolder and keeps nothing of it.
 */
package app.data.model;

public final class BuilderHolder {

    private BuilderHolder() {
    }

    public BuilderHolder(HelperHolder helperHolder) {
    }
}
