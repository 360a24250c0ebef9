package unnamed;

/**
 * Completes the Task it was made with. Following Task.java's flags: every completion sets
 * cancelled (done), only setCancelled sets faulted, setError sets error (isCompleted).
 */
public class TaskCompletionSource {
    private final Task task;

    TaskCompletionSource(Task task) {
        this.task = task;
    }

    public Task getTask() {
        return task;
    }

    public void setResult(Object result) {
        synchronized (task.lock) {
            task.cancelled = true;
            task.result = result;
            task.runContinuations();
        }
    }

    public void setError(Exception error) {
        synchronized (task.lock) {
            task.cancelled = true;
            task.error = error;
            task.runContinuations();
        }
    }

    public void setCancelled() {
        synchronized (task.lock) {
            task.cancelled = true;
            task.faulted = true;
            task.runContinuations();
        }
    }
}
