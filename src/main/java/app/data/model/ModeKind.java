package app.data.model;

public final class ModeKind extends NoFieldEncoder {
    public static final ModeKind INSTANCE = new ModeKind();
}
