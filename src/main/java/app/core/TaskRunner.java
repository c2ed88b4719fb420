package app.core;

import java.util.concurrent.Callable;

/**
 * Runnable shared by several callers. The kind selects behaviour:
 *   0 — run a callable and post its result to the main thread
 *   1 — handle an intent, then complete the task
 *   otherwise — hand a value and a listener to a registry's dispatcher
 * (Kinds 1 and the default of library code are kept out of the build in RunnerLibraryParts.)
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

        }
    }
}
