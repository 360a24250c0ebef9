package unnamed;

/**
 * Completes the Task it was made with: every completion sets complete, setCancelled also sets
 * cancelled, and setError sets error (isFaulted).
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
            task.complete = true;
            task.result = result;
            task.runContinuations();
        }
    }

    public void setError(Exception error) {
        synchronized (task.lock) {
            task.complete = true;
            task.error = error;
            task.runContinuations();
        }
    }

    public void setCancelled() {
        synchronized (task.lock) {
            task.complete = true;
            task.cancelled = true;
            task.runContinuations();
        }
    }
}
