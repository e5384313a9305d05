package d.e.a.b.k.h;

/** One call to a listener. */
public interface k2<T> {
    void a(T listener);
}
