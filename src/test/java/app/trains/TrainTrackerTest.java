package app.trains;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.core.TrainPositionTracker;
import app.schedule.AppUtils;
import app.schedule.TrainDates;

import com.weldalin.uztrains.data.STP;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrainTrackerTest {
    private final TrainTracker tracker = new TrainTracker();

    /** A train over its stops, arrival and departure in minutes from now (-1 marks none). */
    private static TrainTracker.MapTrain train(int... times) {
        int now = AppUtils.parseDurationSeconds(TrainPositionTracker.formatNow());
        ArrayList<STP> stops = new ArrayList<>();
        for (int i = 0; i < times.length; i += 2) {
            STP stop = new STP();
            stop.setInn(times[i] == -1 ? -1 : now + times[i]);
            stop.setOut(times[i + 1] == -1 ? -1 : now + times[i + 1]);
            stops.add(stop);
        }
        TrainTracker.MapTrain train = new TrainTracker.MapTrain();
        train.setStops(stops);
        return train;
    }

    @Test
    public void aTrainShowsOnlyOnItsWay() {
        tracker.stateCodes = new HashMap<>();
        assertFalse(tracker.computeState(train(-1, 5, 15, -1)).visible);
        assertTrue(tracker.computeState(train(-1, -5, 15, -1)).visible);
        assertTrue(tracker.computeState(train(-1, -20, -2, 3, 30, -1)).visible);
        assertFalse(tracker.computeState(train(-1, -30, -20, -1)).visible);
    }

    @Test
    public void dayRulesShowOrHideAFirstDayTrain() {
        TrainDates.DayFlags flags = new TrainDates.DayFlags();
        flags.matched = true;
        TrainTracker.RouteState state = new TrainTracker.RouteState();
        state.firstDay = true;
        flags.kind = "pp";
        TrainTracker.applyRule(flags, state, new TrainTracker.MapTrain());
        assertTrue(state.visible);
        flags.kind = "np";
        flags.valid = true;
        TrainTracker.applyRule(flags, state, new TrainTracker.MapTrain());
        assertFalse(state.visible);
    }
}
