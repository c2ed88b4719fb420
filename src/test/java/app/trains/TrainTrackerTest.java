/*
 * Checks TrainTracker: when a map train counts as visible, how day rule flags show or hide a
 * first-day train, and how buildTrain handles a trip that crosses midnight and an extra timetable
 * taken from timetableJson. Trains passed to computeState get times relative to the current time
 * read through TrainPositionTracker.formatNow. Timetable trains use fixed minutes of the day
 * instead.
 */
package app.trains;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.core.TrainPositionTracker;
import app.schedule.AppUtils;
import app.schedule.TrainDates;

import com.weldalin.uztrains.data.STP;
import com.weldalin.uztrains.data.TRN;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrainTrackerTest {
    private final TrainTracker tracker = new TrainTracker();

    /** A train over its stops, arrival and departure in minutes from now (-1 marks none). */
    private static TrainTracker.MapTrain train(int... times) {
        // Each offset is added to now, but -1 is kept as the no-time mark instead of being
        // shifted.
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
        // computeState reads the tracker's stateCodes, so an empty map is set first.
        tracker.stateCodes = new HashMap<>();
        // A train that departs in 5 minutes is hidden. One that left 5 minutes ago and arrives in
        // 15 is shown, as is one between a departure 2 minutes ago and an arrival in 3. One that
        // arrived 20 minutes ago is hidden.
        assertFalse(tracker.computeState(train(-1, 5, 15, -1)).visible);
        assertTrue(tracker.computeState(train(-1, -5, 15, -1)).visible);
        assertTrue(tracker.computeState(train(-1, -20, -2, 3, 30, -1)).visible);
        assertFalse(tracker.computeState(train(-1, -30, -20, -1)).visible);
    }

    @Test
    public void dayRulesShowOrHideAFirstDayTrain() {
        TrainDates.DayFlags flags = new TrainDates.DayFlags();
        // With a matched rule and a first-day state, pp shows the train, while a valid np hides
        // it.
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

    /** A timetable train "6001" over its stops, arrival and departure in minutes of the day. */
    private static TRN timetable(int... times) {
        ArrayList<STP> stops = new ArrayList<>();
        for (int i = 0; i < times.length; i += 2) {
            STP stop = new STP();
            stop.setInn(times[i]);
            stop.setOut(times[i + 1]);
            stops.add(stop);
        }
        TRN train = new TRN();
        train.setId("6001");
        train.setStops(stops);
        return train;
    }

    @Test
    public void aWrapFirstSeenAtTheTerminalMovesItsArrivalToTheNextDay() {
        // Departure 23:00, arrival 01:00.
        TrainTracker.MapTrain train = TrainTracker.buildTrain(tracker, timetable(-1, 1380, 60, -1));
        // Departure 1380 with arrival 60 crosses midnight, so the arrival becomes 60 + 1440 =
        // 1500.
        assertTrue(train.crossesMidnight);
        assertEquals(1500, train.getStops().get(1).getInn());
    }

    @Test
    public void aRejectedExtraTimetableLeavesTheStopTimesAlone() throws Exception {
        // Two times end on the second of three stops, so they are not taken.
        tracker.timetableJson = new JSONObject("{\"6001\":[\"07:00 07:30\"]}");
        // The extra timetable holds two times for a train of three stops, so the stops keep 480,
        // 500 and 505.
        TRN source = timetable(-1, 480, 500, 505, 560, -1);
        TrainTracker.buildTrain(tracker, source);
        assertEquals(480, source.getStops().get(0).getOut());
        assertEquals(500, source.getStops().get(1).getInn());
        assertEquals(505, source.getStops().get(1).getOut());
    }
}
