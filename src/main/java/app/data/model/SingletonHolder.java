/*
 * Creates one SingletonHolder on first request and returns that same instance to every later
 * caller.
 */
package app.data.model;

final public class SingletonHolder {

    @androidx.annotation.Nullable
    private static SingletonHolder instance;

    private SingletonHolder() {
    }

    /**
     * Synchronized so that two first calls on different threads cannot both see null and create
     * two instances.
     */
    public static synchronized SingletonHolder getInstance() {
        if (instance == null) {
            instance = new SingletonHolder();
        }

        return instance;
    }
}
