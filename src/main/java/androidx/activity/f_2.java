package androidx.activity;

import app.trains.TrackerViewModel;

/**
 * A Runnable several callers build with a kind and a target. Kind 3 (target TrackerViewModel)
 * publishes the ride state, with the speed and info texts the location worker wrote, every 5 s
 * until the tracker is stopped.
 */
public final class f_2 implements Runnable {
    public final int kind;
    public final Object target;

    public f_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3: {
                TrackerViewModel tracker = (TrackerViewModel) target;
                if (!TrackerViewModel.stopped) {
                    tracker.stateData.setValue(tracker.state);
                    tracker.handler.postDelayed(this, 5000L);
                }
                break;
            }
        }
    }
}
