/*
 * A click looks up the screen's train by its id in the tracker's train map and hands it to
 * setFollowed, with the flag true only when the lookup found one.
 */
package callbacks;

import android.view.View;

import app.trains.TrainTracker;

import com.weldalin.uztrains.ui.ScheduleMap;

/**
 * Kind 3 (target ScheduleMap): the camera follows the route's train as it moves.
 */
public final class MapIdClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public MapIdClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // The cast throws ClassCastException unless target is a ScheduleMap; kind is never read.
        ScheduleMap map = (ScheduleMap) target;
        TrainTracker tracker = map.trainViewModel;
        TrainTracker.MapTrain train = tracker.trains.get(map.train.getId());
        tracker.setFollowed(train, train != null);
    }
}
