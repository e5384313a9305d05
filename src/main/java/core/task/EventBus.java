package core.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.moengage.core.internal.SdkEvent;
import moengage.core.internal.MoEDispatcher;
import moengage.core.internal.logger.Logger;

/**
 * The SDK's task runner: tasks, listeners and SDK events run one after another on one background
 * thread, in the order they were posted.
 */
public final class EventBus {

    private static final EventBus instance = new EventBus();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "MoEngageTaskRunner");
        thread.setDaemon(true);
        return thread;
    });

    private EventBus() {
    }

    public static EventBus getInstance() {
        return instance;
    }

    private void run(String name, Runnable runnable) {
        executor.execute(() -> {
            try {
                runnable.run();
            } catch (Exception e) {
                Logger.error("EventBus " + name + " : ", e);
            }
        });
    }

    public void post(SdkTask task) {
        run(task.getType(), task::execute);
    }

    public void postTask(SdkTask task) {
        post(task);
    }

    public void post(TaskListener listener) {
        run("listener", listener::onFinished);
    }

    public void addTask(TaskListener listener) {
        post(listener);
    }

    /** An SDK event is handed to the dispatcher, which turns it into its tasks. */
    public void post(SdkEvent event) {
        run(event.name, () -> MoEDispatcher.getInstance(event.context).onSdkEvent(event));
    }
}
