package app.core;

/**
 * Runnable shared by several callers. The kind selects behaviour:
 *   0 — deliver a result to a callback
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
