/*
 * Generic callbacks for a load's start, its finish and its typed result.
 */
package app.ui.adapter;

public interface Loadable<T> {

    public void onStart();

    public void onFinish();

    public void onResult(T result);
}
