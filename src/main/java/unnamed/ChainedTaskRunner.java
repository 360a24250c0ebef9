package unnamed;

final class ChainedTaskRunner implements Runnable {
    final Continuation task;
    final Task continuation;
    final TaskCompletionSource callback;

    ChainedTaskRunner(Continuation task, Task continuation, TaskCompletionSource callback) {
        this.task = task;
        this.continuation = continuation;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Every path ends in exactly one call: callback.setResult on a null result, setError on an exception,
        // otherwise next.continueWith.
        try {
            Task next = (Task) task.then(continuation);
            if (next == null) {
                callback.setResult((Object) null);
            } else {
                next.continueWith(new TaskResultHandler(this));
            }
        } catch (Exception e) {
            callback.setError(e);
        }
    }
}
