package d.e.a.b.k.h;

public final class NewInstanceSchemas {
    /**
     * May be null when the class looked up in c cannot be loaded; b is never null.
     */
    private static final NewInstanceSchema a = c();
    private static final NewInstanceSchema b = new NewInstanceSchemaLite();

    public static NewInstanceSchema full() {
        return a;
    }

    public static NewInstanceSchema lite() {
        return b;
    }

    // Yields null when the full protobuf runtime is not on the class path.
    private static NewInstanceSchema c() {
        // Any failure, including a missing class, is caught and turned into null.
        try {
            return (NewInstanceSchema) Class.forName("com.google.protobuf.NewInstanceSchemaFull").getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
        } catch (Exception unused) {
            return null;
        }
    }
}
