package d.e.a.b.k.k;

/** The protobuf field number of a log field. */
public @interface k0 {
    int zza();
}
