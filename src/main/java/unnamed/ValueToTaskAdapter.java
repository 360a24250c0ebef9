package unnamed;

/**
 * onSuccess's step: a failed or cancelled task is passed on as it is, without calling the
 * continuation; otherwise the continuation runs with the task.
 */
class ValueToTaskAdapter implements Continuation {
    final Continuation continuation;

    ValueToTaskAdapter(Task task, Continuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public Task then(Task task) {
        if (task.isFaulted()) {
            return Task.forError(task.getError());
        }
        if (task.isCancelled()) {
            return Task.cancelled();
        }
        return task.continueWith(continuation);
    }
}
