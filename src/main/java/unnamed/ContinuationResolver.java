/*
 * Turns a finished task into one with no result that keeps its outcome: a cancelled task stays
 * cancelled, an error is passed on, and a success becomes a null result.
 */
package unnamed;

class ContinuationResolver implements Continuation<Object, Task<Void>> {

    @Override
    public Task<Void> then(Task<Object> task) {
        return resolve(task);
    }

    public Task<Void> resolve(Task<Object> task) {

        if (task.isCancelled()) {
            return Task.cancelled();
        }
        if (task.isFaulted()) {
            return Task.forError(task.getError());
        }
        return Task.forResult(null);
    }

}
