/*
 * A task is either a subclass, with execute overridden and its type taken from the class's simple
 * name, or a Runnable given an explicit type and blocking flag. Each instance owns one TaskResult,
 * which execute returns.
 */
package core.task;

import android.content.Context;

/**
 * A unit of SDK work for EventBus: either a subclass that overrides execute(), or a named Runnable.
 */
public class SdkTask implements Task {

    protected final Context context;
    protected final TaskResult taskResult = new TaskResult();
    private final String type;
    private final boolean blocking;
    private final Runnable runnable;

    public SdkTask(Context context) {
        this.context = context;
        this.type = getClass().getSimpleName();
        this.blocking = false;
        this.runnable = null;
    }

    public SdkTask(String type, boolean blocking, Runnable runnable) {
        // Runnable tasks have no context, so their work must not rely on one.
        this.context = null;
        this.type = type;
        this.blocking = blocking;
        this.runnable = runnable;
    }

    @Override
    public TaskResult execute() {
        // Without a runnable, the base execute returns the result untouched.
        if (runnable != null) {
            runnable.run();
            taskResult.setSuccess(true);
        }
        return taskResult;
    }

    @Override
    public boolean isBlocking() {
        return blocking;
    }

    @Override
    public String getType() {
        return type;
    }
}
