/*
 * Pairs a one-thread pool, which runs submitted work one task at a time, with a main-looper
 * Handler that delivers results to a ResultCallback.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorHolder {
    public final ExecutorService executor = Executors.newFixedThreadPool(1);
    public final Handler mainHandler = new android.os.Handler(Looper.getMainLooper());

    public interface ResultCallback<R> {
        void onResult(R result);
    }
}
