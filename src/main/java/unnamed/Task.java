/*
 * A result holder that callbacks can be chained onto. create() makes each Task together with the
 * TaskCompletionSource used to set its result, error or cancelled state. continueWith,
 * continueWithTask and onSuccess each return a new Task that is fed by a callback on this one.
 * Callbacks added before completion are queued for runContinuations, and those added after
 * completion go to their executor at once. The three shared executors are set up once in the
 * static block.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Result holder whose continuations are queued until runContinuations, or scheduled at once if the
 * task is already completed.
 */
public class Task<TResult> {

    public static final ExecutorService backgroundExecutor;
    private static final Executor immediateExecutor;
    public static final Executor uiExecutor;
    boolean complete;
    boolean cancelled;
    TResult result;
    Exception error;
    /**
     * Guards complete, cancelled, result, error and the continuation queue for the getters and the
     * continuation methods.
     */
    final Object lock = new Object();
    /**
     * Pending callbacks in the order they were registered; runContinuations runs them and then
     * sets the list to null.
     */
    private List<Continuation<TResult, Void>> continuations;

    private Task() {
        continuations = new ArrayList<>();
    }

    /**
     * Each call makes a new, incomplete Task and returns the source that controls it; the Task
     * itself is reached through getTask().
     */
    public static TaskCompletionSource create() {
        Task task = new Task<>();
        return new TaskCompletionSource(task);
    }

    public boolean isCompleted() {
        synchronized (lock) {
            return complete;
        }
    }

    public boolean isCancelled() {
        synchronized (lock) {
            return cancelled;
        }
    }

    public boolean isFaulted() {
        synchronized (lock) {
            // A task counts as faulted whenever an error is set, whatever the complete flag says.
            return error != null;
        }
    }

    public TResult getResult() {
        synchronized (lock) {
            return result;
        }
    }

    public Exception getError() {
        synchronized (lock) {
            return error;
        }
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        TaskCompletionSource taskCompletionSource = create();
        taskCompletionSource.setResult(result);
        return taskCompletionSource.getTask();
    }

    public static <TResult> Task<TResult> forError(Exception ex) {
        TaskCompletionSource taskCompletionSource = create();
        taskCompletionSource.setError(ex);
        return taskCompletionSource.getTask();
    }

    public static <TResult> Task<TResult> cancelled() {
        TaskCompletionSource tcs = create();
        tcs.setCancelled();
        return tcs.getTask();
    }

    public <TContinuationResult> Task<TContinuationResult> continueWith(Continuation<TResult, TContinuationResult> continuation, Executor executor) {
        TaskCompletionSource tcs = create();
        boolean wasCompleted;
        // Checking the completion flag and queueing share one lock, so runContinuations cannot run
        // between the check and the add.
        synchronized (lock) {
            // isCompleted takes the same lock again; Java monitors are reentrant, so this does not
            // block.
            wasCompleted = this.isCompleted();
            if (!wasCompleted) {
                continuations.add(new ContinueWithListener(this, tcs, continuation, executor));
            }
        }
        if (wasCompleted) {
            // Scheduled outside the lock, so an executor that runs the callback inline does not
            // hold the lock while the callback runs.
            scheduleContinuation(tcs, continuation, this, executor);
        }
        return tcs.getTask();
    }

    public <TContinuationResult> Task<TContinuationResult> continueWith(Continuation<TResult, TContinuationResult> continuation) {
        // Without an executor, the callback uses immediateExecutor.
        return continueWith(continuation, immediateExecutor);
    }

    public <TContinuationResult> Task<TContinuationResult> continueWithTask(Continuation<TResult, Task<TContinuationResult>> continuation, Executor executor) {
        TaskCompletionSource tcs = create();
        boolean wasCompleted;
        synchronized (lock) {
            wasCompleted = isCompleted();
            if (!wasCompleted) {
                continuations.add(new TaskContinuation(this, tcs, continuation, executor));
            }
        }
        if (wasCompleted) {
            scheduleTaskContinuation(tcs, continuation, this, executor);
        }
        return tcs.getTask();
    }

    public <TContinuationResult> Task<TContinuationResult> onSuccess(Continuation<TResult, TContinuationResult> continuation, Executor executor) {
        // The callback is wrapped by ValueToTaskAdapter and then run through the task-returning
        // path of continueWithTask.
        return continueWithTask(new ValueToTaskAdapter(this, continuation), executor);
    }

    public <TContinuationResult> Task<TContinuationResult> onSuccess(Continuation<TResult, TContinuationResult> continuation) {
        return onSuccess(continuation, immediateExecutor);
    }

    static void scheduleContinuation(TaskCompletionSource completionSource, Continuation continuation, Task task, Executor executor) {
        executor.execute(new ContinuationRunnable(continuation, task, completionSource));
    }

    static void scheduleTaskContinuation(TaskCompletionSource tcs, Continuation continuation, Task task, Executor executor) {
        executor.execute(new ChainedTaskRunner(continuation, task, tcs));
    }

    final void runContinuations() {
        // Callbacks run in order while the lock is held. A callback that throws ends the loop, so
        // later callbacks are not run and the list is not set to null.
        synchronized (lock) {
            Iterator<Continuation<TResult, Void>> iterator = continuations.iterator();

            while (iterator.hasNext()) {

                Continuation<TResult, Void> continuation = iterator.next();

                try {
                    continuation.then(this);
                } catch (RuntimeException exception) {
                    throw exception;
                } catch (Exception exception) {
                    // Checked exceptions are wrapped in RuntimeException; unchecked ones pass
                    // through unchanged.
                    throw new RuntimeException(exception);
                }
            }
            continuations = null;
        }
    }

    static {
        // Built once when the class loads and shared by every Task.
        backgroundExecutor = BackgroundExecutors.background();
        immediateExecutor = BackgroundExecutors.immediate();
        uiExecutor = UiExecutors.uiThread();
    }
}
