package app.data.model;

public interface OnResultListener
{
    /**
     * Has a single abstract method, so a lambda can implement it.
     */
    void onResult(final LogRecord result);
}
