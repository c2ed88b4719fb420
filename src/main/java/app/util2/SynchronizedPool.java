/*
 * Pool whose acquire and release each run under one shared lock, so calls from different threads
 * are serialized around the inherited pool logic.
 */
package app.util2;

import app.solver.ObjectPool;

public final class SynchronizedPool<T> extends ObjectPool {

    public final Object lock = new Object();

    public SynchronizedPool(int maxPoolSize) {
        super(maxPoolSize, 1);
    }

    @Override
    public final T acquire() {
        synchronized (lock) {
            return (T) super.acquire();
        }
    }

    @Override
    public final boolean release(T instance) {
        synchronized (lock) {
            return super.release(instance);
        }
    }
}
