package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Task's executors off the UI thread: a pool of background threads, and one that runs inline.
 */
final class BackgroundExecutors {
    private static final ExecutorService background = Executors.newCachedThreadPool();
    private static final Executor immediate = new Executor() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    };

    static ExecutorService background() {
        return background;
    }

    static Executor immediate() {
        return immediate;
    }
}
