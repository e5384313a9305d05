package d.e.a.b.k.h;

public final class lb implements kb {
}
