package core.task;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Test helper: waits until the SDK's task runner and the main looper have nothing left to do. */
public final class TaskDrain {

    private TaskDrain() {
    }

    public static void drain() throws InterruptedException {
        for (int round = 0; round < 6; round++) {
            CountDownLatch latch = new CountDownLatch(1);
            EventBus.getInstance().post(latch::countDown);
            if (!latch.await(30, TimeUnit.SECONDS)) throw new AssertionError("SDK tasks still running");
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
