package d.e.a.b.k.l;

import java.util.Set;

public final class SetHashCodes {
    /**
     * The hash code that Set asks for: the sum of the elements' hash codes.
     */
    public static int of(Set set) {
        int hash = 0;
        for (Object element : set) {
            hash += element == null ? 0 : element.hashCode();
        }
        return hash;
    }
}
