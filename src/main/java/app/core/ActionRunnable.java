package app.core;

/**
 * Runnable shared by several callers. The kind selects behaviour:
 *   0 — deliver a result to a callback
 *   1 — log the allowed headers a stream received
 *   2 — reset a call provider's channel after the connectivity timer elapsed
 *   otherwise — remove an object from a registry and release it
 * (Kinds 1, 2 and the default of library code are kept out of the build in RunnerLibraryParts.)
 */
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public ActionRunnable(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void run() {
        switch (kind) {

            case 0 -> ((ExecutorHolder.ResultCallback) target).onResult(payload);

        }
    }
}
