package core.task;

import c.b.y0;

/**
 * We need to know if the task has been finished, failed or succeeded. This class helps in achieving this
 * functionality.
 *
 */

public interface TaskListener {
    /**
     * Called when the execution of the task has been completed.
     */
    @y0
    void onFinished();

}
