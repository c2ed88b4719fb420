package callbacks;

import android.view.View;

import app.schedule.AppUtils;
import app.trains.TrainTracker;

import com.weldalin.uztrains.ui.About;
import com.weldalin.uztrains.ui.ScheduleInfo;
import com.weldalin.uztrains.ui.ScheduleMap;
import com.weldalin.uztrains.ui.Settings;

/**
 * Click listener shared by several screens; kind picks the action and the type target must have:
 * 3 is About's close button, 4 ScheduleInfo's close button, 5 ScheduleMap's refresh button, 6 the
 * gray style button of Settings.
 */
public final class ActivityClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public ActivityClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 3: {
                ((About) target).onBackPressed();
                break;
            }
            case 6: {
                // style_mode 3 is the gray style; the screen is recreated in it at once.
                AppUtils.setIntPref("style_mode", 3);
                ((Settings) target).recreate();
                break;
            }
            case 4: {
                ((ScheduleInfo) target).onBackPressed();
                break;
            }
            case 5: {
                // The tracker's reload: the running tracking stops, the train's marker goes, and
                // the train is loaded and placed again.
                ScheduleMap map = (ScheduleMap) target;
                TrainTracker tracker = map.trainViewModel;
                tracker.cancelTasks();
                for (TrainTracker.MapTrain train : tracker.trains.values()) {
                    if (train.marker != null) {
                        train.marker.remove();
                    }
                }
                tracker.loadTrains(map);
                break;
            }
        }
    }
}
