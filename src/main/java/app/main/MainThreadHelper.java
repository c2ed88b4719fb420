/*
 * Provides a lazily created, process-wide singleton that forwards work to the Android main thread.
 * mainExecutor routes each runnable through the singleton's DefaultTaskExecutor, while postToMain
 * creates a main-looper handler on first use and posts to it.
 */
package app.main;

import android.os.Looper;

import androidx.activity.result.c_2;

import java.util.concurrent.Executor;

public final class MainThreadHelper extends c_2 {
    public static final Executor mainExecutor = runnable -> MainThreadHelper.getInstance().mainHandlerHolder.executor.execute(runnable);
    public static volatile MainThreadHelper instance;
    public DefaultTaskExecutor mainHandlerHolder = new DefaultTaskExecutor();

    /**
     * Double-checked locking: the volatile read skips the lock once the instance is set, and the
     * second check under the class lock stops two threads from each creating an instance.
     */
    public static MainThreadHelper getInstance() {
        MainThreadHelper current = instance;
        if (current != null) {
            return current;
        }
        synchronized (MainThreadHelper.class) {
            MainThreadHelper existing = instance;
            if (existing != null) {
                return existing;
            }
            MainThreadHelper created = new MainThreadHelper();
            instance = created;
            return created;
        }
    }

    public final void postToMain(Runnable runnable) {
        DefaultTaskExecutor taskExecutor = mainHandlerHolder;
        if (taskExecutor.mainHandler == null) {
            // The recheck under the executor's lock keeps two racing first callers from each
            // creating a handler.
            synchronized (taskExecutor.lock) {
                if (taskExecutor.mainHandler == null) {
                    taskExecutor.mainHandler = DefaultTaskExecutor.createHandler(Looper.getMainLooper());
                }
            }
        }
        taskExecutor.mainHandler.post(runnable);
    }
}
