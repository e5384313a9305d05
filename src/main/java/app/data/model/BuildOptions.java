package app.data.model;

/** The protobuf field number of a log field. */
public @interface BuildOptions {
    int order();
}
