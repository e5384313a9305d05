/*
 * Start and finish callbacks, plus a typed result delivered together with a list of TextResult
 * blocks.
 */
package app.ui.adapter;

import java.util.List;

import vision.text.TextResult;

public interface ResultCallback<T> {

    public void onStart();

    public void onFinish();

    void onResult(T result, List<TextResult.Block> blocks);
}
