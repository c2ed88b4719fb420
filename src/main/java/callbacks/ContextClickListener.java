package callbacks;

import android.view.View;

import app.schedule.AppUtils;
import app.trains.TrainTracker;

import com.weldalin.uztrains.ui.ScheduleMap;
import com.weldalin.uztrains.ui.Settings;

/**
 * Click listener shared by several screens; kind picks the action and the type target must have:
 * 7 is ScheduleMap's locate button, 8 the white style button of Settings.
 */
public final class ContextClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public ContextClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 7: {
                // As the network map's location button: the camera follows the selected train as
                // it moves.
                TrainTracker tracker = ((ScheduleMap) target).trainViewModel;
                tracker.setFollowed(tracker.selectedTrain, tracker.selectedTrain != null);
                break;
            }
            case 8: {
                // Any style_mode but 3 is the white style; the screen is recreated in it at once.
                AppUtils.setIntPref("style_mode", 0);
                ((Settings) target).recreate();
                break;
            }
        }
    }
}
