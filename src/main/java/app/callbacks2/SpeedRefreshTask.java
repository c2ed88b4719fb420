/*
 * Refreshes the selected train's details line every 5 seconds by reposting itself to the map's
 * handler. Once no train is selected, it returns without reposting, which ends the loop.
 */
package app.callbacks2;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.ui.ScheduleMap;

import app.trains.TrainTracker.MapTrain;
import app.util.CommonUtils;

public final class SpeedRefreshTask implements Runnable {

    public final ScheduleMap map;

    public SpeedRefreshTask(ScheduleMap map) {
        this.map = map;
    }

    @Override
    public final void run() {
        MapTrain train = map.trainViewModel.selectedTrain;
        if (train == null) return;
        // The speed is joined without a space, e.g. speed 80 gives the class name, ", 80", then
        // the spd string.
        String str = CommonUtils.getTrainClassName(
                map, train) + ", "
                + train.speed + map.getString(R.string.spd);

        map.binding.detailsText.setText(str);

        map.handler.postDelayed(this, 5000L);
    }

}
