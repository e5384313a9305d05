/*
 * ParentTag subclass whose two constructors both pass null to the parent.
 */
package app.inference.log;

public final class DefaultHolder extends ParentTag {
    private DefaultHolder() {
        super(null);
    }

    public DefaultHolder(DefaultHolderTag tag) {
        super(null);
    }
}
