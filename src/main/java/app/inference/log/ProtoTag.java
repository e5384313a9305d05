package app.inference.log;

/** The protobuf field number of a log field. */
public @interface ProtoTag {
    int tag();
}
