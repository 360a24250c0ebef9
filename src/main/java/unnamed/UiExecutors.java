package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Task's UI executor: posts each command to the main Looper.
 */
final class UiExecutors {
    private static final Executor ui = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    static Executor uiThread() {
        return ui;
    }
}
