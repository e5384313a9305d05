/*
 * Its constructor accepts a TaskCompletionSource but keeps no reference to it.
 */
package d.e.a.b.k.h;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class z6 {
    public z6(TaskCompletionSource source) {
    }
}
