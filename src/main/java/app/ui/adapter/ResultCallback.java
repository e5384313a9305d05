package app.ui.adapter;

import java.util.List;

/**
 * Like Loadable, but the result arrives together with a list of blocks.
 */
public interface ResultCallback<T> {

    public void onStart();

    public void onFinish();

    void onResult(T result, List<d.e.g.b.c.b_2.d_2> blocks);
}
