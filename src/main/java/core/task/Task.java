package core.task;

import c.b.y0;

public interface Task {

    /**
     * Does the task's work and returns its outcome.
     */
    @y0
    TaskResult execute();

    boolean isBlocking();

    /**
     * Tag naming the kind of task.
     */
    String getType();

}
