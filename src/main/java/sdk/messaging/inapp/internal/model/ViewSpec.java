package sdk.messaging.inapp.internal.model;

/** The size an in-app view is made for, in pixels. */
public final class ViewSpec {

    public final int width;
    public final int height;

    public ViewSpec(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
