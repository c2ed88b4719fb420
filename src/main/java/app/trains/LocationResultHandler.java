package app.trains;

import app.core.ExecutorHolder;

/**
 * Takes the result of the tracker's location worker on the main thread. Kind 0: the worker
 * returns only after stop(), with nothing left to show, so the result is dropped.
 */
public final class LocationResultHandler implements ExecutorHolder.ResultCallback<String[]> {
    public final int kind;

    public LocationResultHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onResult(String[] result) {
    }
}
