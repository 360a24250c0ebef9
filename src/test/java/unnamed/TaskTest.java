/*
 * Checks Task chaining. Continuations on an already completed task run at once when no executor is
 * given, while one on uiExecutor waits until the main looper idles and can return a
 * TaskCompletionSource task that backgroundExecutor completes. onSuccess skips its function for
 * faulted and cancelled tasks and passes the same error or cancellation on, and an exception
 * thrown in continueWith becomes the task's error.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    @Test
    public void chainsResultsThroughContinuationsAndExecutors() throws Exception {
        // Worked through: 2 becomes 3 in continueWith, then 30 in onSuccess, and the chain is
        // already complete because no executor was given.
        Task<Integer> chained = Task.forResult(2).continueWith(t -> t.getResult() + 1).onSuccess(t -> t.getResult() * 10);
        assertTrue(chained.isCompleted());
        assertEquals(Integer.valueOf(30), chained.getResult());

        Thread[] threads = new Thread[2];
        CountDownLatch completed = new CountDownLatch(1);
        Task<String> later = Task.forResult(5).continueWithTask(t -> {
            threads[0] = Thread.currentThread();
            TaskCompletionSource source = Task.create();
            Task.backgroundExecutor.execute(() -> {
                threads[1] = Thread.currentThread();
                source.setResult("got " + t.getResult());
                completed.countDown();
            });
            return source.getTask();
        }, Task.uiExecutor);
        // Before the looper idles, the continuation has not run and the returned task is still
        // pending.
        assertNull(threads[0]);
        assertFalse(later.isCompleted());
        // Idling runs the continuation on the main thread. It hands off to the background
        // executor, and the latch waits up to 5 s for that work.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(completed.await(5, TimeUnit.SECONDS));
        // The recorded threads prove which executor ran each part: the continuation ran on the
        // main thread, the completion on another thread.
        assertSame(Looper.getMainLooper().getThread(), threads[0]);
        assertNotSame(Looper.getMainLooper().getThread(), threads[1]);
        assertTrue(later.isCompleted());
        assertEquals("got 5", later.getResult());
    }

    @Test
    public void onSuccessPassesFailureAndCancellationOn() {
        AtomicBoolean called = new AtomicBoolean();
        Exception boom = new Exception("boom");
        Task<Integer> failed = Task.<Integer>forError(boom).onSuccess(t -> { called.set(true); return 1; });
        assertTrue(failed.isFaulted());
        // The failed task holds the very same exception instance, not a wrapper.
        assertSame(boom, failed.getError());

        Task<Integer> cancelled = Task.<Integer>cancelled().onSuccess(t -> { called.set(true); return 1; });
        assertTrue(cancelled.isCancelled());
        assertFalse(cancelled.isFaulted());
        // called stays false, so neither onSuccess function ran for the failed or the cancelled
        // task.
        assertFalse(called.get());

        // The exception thrown inside the continuation becomes the new task's error as the same
        // instance.
        Task<Object> thrown = Task.forResult(1).continueWith(t -> { throw boom; });
        assertSame(boom, thrown.getError());
    }
}
