/*
 * Makes the network map's camera follow the train picked on it, by passing the tracker's selected
 * train to setFollowed.
 */
package app.callbacks;

import android.view.View;

import app.trains.TrainTracker;

import com.weldalin.uztrains.ui.Map;

/**
 * Kind 2 (target Map): the camera follows the selected train as it moves.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ButtonClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        TrainTracker tracker = ((Map) target).markerViewModel;
        // With no train selected, this passes null and false, which stops following, as a tap on
        // an empty part of the map does.
        tracker.setFollowed(tracker.selectedTrain, tracker.selectedTrain != null);
    }
}
