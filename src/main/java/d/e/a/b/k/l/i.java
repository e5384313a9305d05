package d.e.a.b.k.l;

/** The protobuf field number of a log field. */
public @interface i {
    int zza();
}
