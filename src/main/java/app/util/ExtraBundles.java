package app.util;

import android.os.Bundle;

/**
 * Parameters of the analytics events the app logs.
 */
public class ExtraBundles {

    public static Bundle menuBundle(String item) {
        Bundle bundle = new Bundle();
        bundle.putString("item", item);
        return bundle;
    }

    public static Bundle docBundle(int pages) {
        Bundle bundle = new Bundle();
        bundle.putInt("pages", pages);
        return bundle;
    }
}
