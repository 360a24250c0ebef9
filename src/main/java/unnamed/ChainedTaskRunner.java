package unnamed;

final class ChainedTaskRunner implements Runnable {
    final k task;
    final l continuation;
    final t callback;

    ChainedTaskRunner(k task, l continuation, t callback) {
        this.task = task;
        this.continuation = continuation;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Every path ends in exactly one call: callback.b on a null result or an exception,
        // otherwise next.a.
        try {
            l next = (l) task.then(continuation);
            if (next == null) {
                callback.b((Object) null);
            } else {
                next.a(new o(this));
            }
        } catch (Exception e) {
            callback.b(e);
        }
    }
}
