/*
 * Contract for background work units that report a TaskResult and their type.
 */
package core.task;

import androidx.annotation.WorkerThread;

public interface Task {

    @WorkerThread
    TaskResult execute();

    boolean isBlocking();

    String getType();

}
