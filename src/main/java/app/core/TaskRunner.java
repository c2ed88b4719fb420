package app.core;

import android.content.Intent;

import java.util.concurrent.Callable;

/**
 * Runnable shared by several callers. The kind selects behaviour:
 *   0 — run a callable and post its result to the main thread
 *   1 — handle an intent, then complete the task
 *   otherwise — hand a value and a listener to a registry's dispatcher
 */
public final class TaskRunner implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;
    public final Object callback;

    public TaskRunner(int kind, Object target, Object payload, Object callback) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Any kind other than 0 or 1 takes the default branch.
        switch (kind) {

            case 0 -> {
                ExecutorHolder holder = (ExecutorHolder) target;
                Callable callable = (Callable) payload;
                ExecutorHolder.ResultCallback resultCallback = (ExecutorHolder.ResultCallback) callback;
                try {
                    // An exception from the callable is only printed. No result is posted, so the
                    // callback never runs.
                    Object result = callable.call();
                    // The result reaches the callback on the main thread through ActionRunnable
                    // kind 0.
                    holder.mainHandler.post(new ActionRunnable(0, resultCallback, result));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            case 1 -> {
                ma.i_2 processor = (ma.i_2) target;
                Intent intent = (Intent) payload;
                e6.h_2 completer = (e6.h_2) callback;
                int i = ma.i_2.E;
                try {
                    // completer.b(null) sits in finally, so it runs even when processing throws.
                    processor.c(intent);
                } finally {
                    completer.b(null);
                }
            }

            default -> {
                pa.r_2 registry = (pa.r_2) target;
                Object status = payload;
                pa.n_2.a_2 dispatcher = (pa.n_2.a_2) callback;
                registry.e.i(status, dispatcher);
            }

        }
    }
}
