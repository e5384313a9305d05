package core.task;

import androidx.annotation.WorkerThread;

/**
 * We need to know if the task has been finished, failed or succeeded. This class helps in achieving this
 * functionality.
 *
 */

public interface TaskListener {
    /**
     * Called when the execution of the task has been completed.
     */
    @WorkerThread
    void onFinished();

}
