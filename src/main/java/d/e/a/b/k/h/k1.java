package d.e.a.b.k.h;

import com.google.android.gms.drive.events.ListenerToken;

/** The Drive resource client; W drops a registered listener. */
public abstract class k1 {
    public abstract void W(ListenerToken token);
}
