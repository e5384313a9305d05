/*
 * Receives a background task's result, or the exception that stopped it.
 */
package app.scan.task;

public interface TaskCallback<T> {
    void onError(Exception e);
    
    void onResult(T o);
}
