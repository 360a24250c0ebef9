package unnamed;

import java.util.concurrent.Executor;

/**
 * Queued by continueWith on an unfinished task; when the task completes, schedules the
 * continuation on its executor.
 */
class ContinueWithListener implements Continuation {
    final TaskCompletionSource tcs;
    final Continuation continuation;
    final Executor executor;

    ContinueWithListener(Task task, TaskCompletionSource tcs, Continuation continuation, Executor executor) {
        this.tcs = tcs;
        this.continuation = continuation;
        this.executor = executor;
    }

    @Override
    public Object then(Task task) {
        Task.scheduleContinuation(tcs, continuation, task, executor);
        return null;
    }
}
