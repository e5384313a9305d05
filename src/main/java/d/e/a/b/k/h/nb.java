package d.e.a.b.k.h;

public final class nb {
    /**
     * May be null when the class looked up in c cannot be loaded; b is never null.
     */
    private static final kb a = c();
    private static final kb b = new lb();

    public static kb a() {
        return a;
    }

    public static kb b() {
        return b;
    }

    // Yields null when the full protobuf runtime is not on the class path.
    private static kb c() {
        // Any failure, including a missing class, is caught and turned into null.
        try {
            return (kb) Class.forName("com.google.protobuf.NewInstanceSchemaFull").getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (Exception unused) {
            return null;
        }
    }
}
