package unnamed;

class TaskResultHandler implements Continuation {
    final ChainedTaskRunner holder;

    TaskResultHandler(ChainedTaskRunner holder) {
        this.holder = holder;
    }

    @Override
    public Object then(Task task) {
        return handleTaskResult(task);
    }

    /**
     * Cancelled is checked first, then faulted, and any other state passes the result on. The
     * method always returns null.
     */
    public Void handleTaskResult(Task task) {
        if (task.isCancelled()) {
            holder.tcs.setCancelled();
        } else if (task.isFaulted()) {
            holder.tcs.setError(task.getError());
        } else {
            holder.tcs.setResult(task.getResult());
        }
        return null;
    }
}
