package app.map.parser;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs one background task at a time and delivers each result on the main thread.
 */
public class AsyncRunner {
    /**
     * With only one worker thread, tasks run one after another in the order they were submitted.
     */
    public final Executor executor = Executors.newSingleThreadExecutor(); // Single thread for operation
    public final Handler handler = new Handler(Looper.getMainLooper());

    public interface Callback<R> {
        void onResult(R result);
    }

    public <Result> void runAsync(Callable<Result> task, Callback<Result> callback) {
        executor.execute(() -> {
            try {
                Result result = task.call();
                // The callback always runs on the main looper, never on the worker thread.
                handler.post(() -> callback.onResult(result));
            } catch (Exception e) {
                // When a task throws, the callback receives a null result on the main looper.
                e.printStackTrace();
                handler.post(() -> callback.onResult(null));
            }
        });
    }
}
