package app.trains;

import app.animation.AnimationSegments;

/**
 * Runs one of two deferred actions chosen by kind; first, second and third are cast to match that
 * kind.
 * The library kinds R8 merged in stand in TaskRunnerLibraryParts, out of the build.
 */
public final class TaskRunner implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public TaskRunner(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Kind 0 expects a RouteMarkerListener, a MapTrain and its AnimationSegments in that order.
            case 0:
                ((RouteMarkerListener) first).owner.trainTracker.animateMarker((TrainTracker.MapTrain) second, (AnimationSegments) third);
                return;
        }
    }
}
