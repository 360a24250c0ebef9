package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * Result holder whose continuations are queued until runContinuations, or scheduled at once if the
 * task is already cancelled.
 */
public class Task<TResult> {

    public static final ExecutorService executor;
    private static final Executor immediateExecutor;
    public static final Executor uiExecutor;
    boolean cancelled;
    boolean faulted;
    TResult result;
    Exception error;
    final Object lock = new Object();
    private List<Continuation<TResult, Void>> continuations;

    /**
     * Tasks are only built through create(), which pairs each one with its TaskCompletionSource.
     */
    private Task() {
        continuations = new ArrayList<>();
    }

    public static TaskCompletionSource create() {
        Task task = new Task<>();
        return new TaskCompletionSource(Objects.requireNonNull(task));
    }

    public boolean isCancelled() {
        synchronized (lock) {
            return cancelled;
        }
    }

    public boolean isFaulted() {
        synchronized (lock) {
            return faulted;
        }
    }

    public boolean isCompleted() {
        synchronized (lock) {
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

    public static <TResult> Task<TResult> forResult(TResult task) {
        TaskCompletionSource taskCompletionSource = create();
        taskCompletionSource.setResult(task);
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
        boolean wasCancelled;
        // Checking the cancel flag and queueing share one lock, so runContinuations cannot run
        // between the check and the add.
        synchronized (lock) {
            wasCancelled = this.isCancelled();
            if (!wasCancelled) {
                continuations.add(new ContinueWithListener(this, tcs, continuation, executor));
            }
        }
        // Scheduled outside the lock so the continuation does not run while the lock is held.
        if (wasCancelled) {
            scheduleContinuation(tcs, continuation, this, executor);
        }
        return tcs.getTask();
    }

    public <TContinuationResult> Task<TContinuationResult> continueWith(Continuation<TResult, TContinuationResult> continuation) {
        // Without an explicit executor, continuations go to immediateExecutor.
        return continueWith(continuation, immediateExecutor);
    }

    public <TContinuationResult> Task<TContinuationResult> continueWithTask(Continuation<TResult, Task<TContinuationResult>> continuation, Executor executor) {
        TaskCompletionSource tcs = create();
        boolean wasCancelled;
        synchronized (lock) {
            wasCancelled = isCancelled();
            if (!wasCancelled) {
                continuations.add(new TaskContinuation(this, tcs, continuation, executor));
            }
        }
        if (wasCancelled) {
            scheduleTaskContinuation(tcs, continuation, this, executor);
        }
        return tcs.getTask();
    }

    public <TContinuationResult> Task<TContinuationResult> onSuccess(Continuation<TResult, TContinuationResult> continuation, Executor executor) {
        // Goes through continueWithTask with the continuation wrapped in ValueToTaskAdapter.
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

    /**
     * Runs every queued continuation once, in the order added, while holding the lock.
     */
    final void runContinuations() {
        synchronized (lock) {
            Iterator<Continuation<TResult, Void>> iterator = continuations.iterator();

            while (iterator.hasNext()) {

                Continuation<TResult, Void> continuation = iterator.next();

                try {
                    continuation.then(this);
                } catch (RuntimeException exception) {
                    // The first continuation that throws stops the rest; checked exceptions are
                    // rethrown wrapped in RuntimeException.
                    throw exception;
                } catch (Exception exception2) {
                    throw new RuntimeException(exception2);
                }
            }
            // The list is dropped after one pass, so these continuations can never run a second
            // time.
            continuations = null;
        }
    }

    static {
        executor = BackgroundExecutors.a();
        immediateExecutor = BackgroundExecutors.b();
        uiExecutor = UiExecutors.b();
    }
}
