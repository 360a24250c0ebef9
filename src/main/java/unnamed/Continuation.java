package unnamed;

/**
 * A step run with a finished task; its value completes the task that continueWith returned.
 */
public interface Continuation<TTaskResult, TContinuationResult> {
    TContinuationResult then(Task<TTaskResult> task) throws Exception;
}
