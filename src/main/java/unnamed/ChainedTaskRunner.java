package unnamed;

final class ChainedTaskRunner implements Runnable {
    final Continuation continuation;
    final Task task;
    final TaskCompletionSource tcs;

    ChainedTaskRunner(Continuation continuation, Task task, TaskCompletionSource tcs) {
        this.continuation = continuation;
        this.task = task;
        this.tcs = tcs;
    }

    @Override
    public void run() {
        // Every path ends in exactly one call: tcs.setResult on a null result, setError on an exception,
        // otherwise next.continueWith.
        try {
            Task next = (Task) continuation.then(task);
            if (next == null) {
                tcs.setResult(null);
            } else {
                next.continueWith(new TaskResultHandler(this));
            }
        } catch (Exception e) {
            tcs.setError(e);
        }
    }
}
