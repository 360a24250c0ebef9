package unnamed;

/**
 * Runs a continuation with its task and completes the source with its value, or with the
 * exception it throws.
 */
final class ContinuationRunnable implements Runnable {
    final Continuation continuation;
    final Task task;
    final TaskCompletionSource tcs;

    ContinuationRunnable(Continuation continuation, Task task, TaskCompletionSource tcs) {
        this.continuation = continuation;
        this.task = task;
        this.tcs = tcs;
    }

    @Override
    public void run() {
        try {
            tcs.setResult(continuation.then(task));
        } catch (Exception e) {
            tcs.setError(e);
        }
    }
}
