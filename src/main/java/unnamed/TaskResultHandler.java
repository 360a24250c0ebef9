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
     * Faulted is checked first, then completed, and any other state passes the result on. The
     * method always returns null.
     */
    public Void handleTaskResult(Task task) {
        if (task.isFaulted()) {
            holder.callback.setCancelled();
        } else if (task.isCompleted()) {
            holder.callback.setError(task.getError());
        } else {
            holder.callback.setResult(task.getResult());
        }
        return null;
    }
}
