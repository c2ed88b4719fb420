/*
 * Checks TrainNotifier, which follows a train along its stops by the current minute of the day and
 * publishes a notice in stateLive. Also checks its static alert grading and its sound and speech
 * output. Tests fake the time through the static cachedMinutes, build stops with arrival,
 * departure and dwell in minutes of the day (-1 meaning none), and advance the Robolectric main
 * looper to run the notifier's posted updates. tearDown resets both the notifier and
 * cachedMinutes, since the static minute outlives a test.
 */
package app.trains;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import app.schedule.AppUtils;
import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.STN;
import com.weldalin.uztrains.data.STP;
import com.weldalin.uztrains.data.TRN;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TrainNotifierTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final TrainNotifier notifier = new TrainNotifier();

    @Before
    public void setUp() {
        AppUtils.prefs = context.getSharedPreferences("UZT", Context.MODE_PRIVATE);
        // Every media source is given a length of 300 ms, so the shadow player can start and play
        // the notice sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    @After
    public void tearDown() {
        notifier.reset();
        TrainNotifier.cachedMinutes = 0;
    }

    private static STP stop(String name, boolean isStation, int arrival, int departure, int dwell) {
        STN station = new STN();
        station.setName(name);
        station.setStation(isStation);
        STP stop = new STP();
        stop.setId(name);
        stop.setStn(station);
        stop.setInn(arrival);
        stop.setOut(departure);
        stop.setStop(dwell);
        return stop;
    }

    private static TRN train(String ddo, STP... stops) {
        TRN train = new TRN();
        train.setId("6012");
        train.setNumber("6012");
        train.setDdo(ddo);
        train.setStops(new ArrayList<>(Arrays.asList(stops)));
        return train;
    }

    private static TRN kyivFastivBila(String ddo) {
        // Kyiv departs at 600 (10:00), Fastiv is reached at 620 and left at 622 after a 2-minute
        // dwell, and Bila is reached at 650.
        return train(ddo, stop("Kyiv", true, -1, 600, 0), stop("Fastiv", true, 620, 622, 2),
                stop("Bila", true, 650, -1, 0));
    }

    private TrainNotifier.NotifyState startAt(int minute, TRN train) {
        TrainNotifier.cachedMinutes = minute;
        notifier.setTrain(context, train);
        // 100 ms of looper time lets the first posted update publish its notice.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return notifier.stateLive.getValue();
    }

    @Test
    public void noticeNamesTheNextStopAndIsRenewedEveryTenSeconds() {
        TrainNotifier.NotifyState state = startAt(610, kyivFastivBila(""));
        // At 610 Fastiv arrives at 620, 10 minutes later, shown as 00:10 with stop index 1.
        assertEquals("Next stop Fastiv (in 00:10)", state.text);
        assertEquals(1, state.stopIndex);

        TrainNotifier.cachedMinutes = 621;
        // Ten seconds of looper time brings the next renewal. At 621 the train is standing at
        // Fastiv, 1 minute before its 622 departure.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals("Stop Fastiv (departure in 00:01)", notifier.stateLive.getValue().text);
    }

    @Test
    public void afterMidnightTheNextStopComesFromTheFollowingDay() {
        // Departures 23:00, 23:55 and 00:15: at 00:05 the stop due at 00:10 is next, not the
        // start of the trip.
        TRN train = train("", stop("Kyiv", true, -1, 1380, 0), stop("Fastiv", true, 1430, 1435, 5),
                stop("Bila", true, 10, 15, 5), stop("Uman", true, 60, -1, 0));
        TrainNotifier.NotifyState state = startAt(5, train);
        // At minute 5, Bila's arrival at 10 is 5 minutes away, and its index is 2.
        assertEquals("Next stop Bila (in 00:05)", state.text);
        assertEquals(2, state.stopIndex);
    }

    @Test
    public void aTrainNotRunningTodayGetsNoStop() {
        // No weekday is 8, so the train runs on no day.
        TrainNotifier.NotifyState state = startAt(621, kyivFastivBila("day_8"));
        // The notice shows string ad4 and no stop index.
        assertEquals(context.getString(R.string.ad4), state.text);
        assertEquals(-1, state.stopIndex);
    }

    @Test
    public void aResetClearsTheNotRunningMarkAndTheTransferOfTheEarlierTrain() {
        // A connecting trip that runs on no day: Kyiv to Fastiv, then Fastiv to Bila.
        TRN first = train("day_8", stop("Kyiv", true, -1, 600, 0), stop("Fastiv", true, 620, -1, 0));
        first.setNext_train(train("", stop("Fastiv", true, -1, 625, 0), stop("Bila", true, 650, -1, 0)));
        startAt(610, first);
        // The reset comes between the two trips, so nothing carries over from the first trip.
        notifier.reset();

        TrainNotifier.NotifyState state = startAt(640, kyivFastivBila(""));
        // At 640, Bila, the last stop at 650, is 10 minutes ahead.
        assertEquals("Final stop Bila (in 00:10)", state.text);
        assertEquals(2, state.stopIndex);
    }

    @Test
    public void aTripWrappingOnlyOnItsLastLegIsStillOnItsWayBeforeMidnight() {
        // Departure 23:00 and arrival 01:00: at 23:30 the terminal is still ahead.
        TRN train = train("", stop("Kyiv", true, -1, 1380, 0), stop("Bila", true, 60, -1, 0));
        // 1410 is 23:30, and the arrival at 60 lies 90 minutes ahead, past midnight.
        TrainNotifier.NotifyState state = startAt(1410, train);
        assertTrue(state.text, state.text.startsWith("Final stop Bila"));
        assertEquals(1, state.stopIndex);
    }

    @Test
    public void computeAlertGradesAStopByTheMinutesToIt() {
        // The origin (departure 600): far off, within 20 minutes, then in its last minute.
        assertAlert(579, -1, 600, 5, -1);
        assertAlert(580, -1, 600, 3, -3);
        assertAlert(599, -1, 600, 4, 0);
        // The terminus (arrival 600): due, within 5 minutes, arrived, and past.
        assertAlert(594, 600, -1, 0, 4);
        assertAlert(595, 600, -1, 1, 4);
        assertAlert(604, 600, -1, 7, 4);
        assertAlert(605, 600, -1, 6, -1);
    }

    private static void assertAlert(int minute, int arrival, int departure, int code, int index) {
        TrainNotifier.cachedMinutes = minute;
        TrainNotifier.AlertInfo info = new TrainNotifier.AlertInfo();
        TrainNotifier.computeAlert(0, arrival, departure, 4, info);
        assertEquals("code at " + minute, code, info.code);
        assertEquals("index at " + minute, index, info.stopIndex);
        // active is expected to be true exactly when the stop index is above -1.
        assertEquals(index > -1, info.active);
    }

    @Test
    public void aChangedNoticeSoundsAndThenSpeaksItsSubtitle() {
        startAt(610, kyivFastivBila(""));
        // The speech engine is told by hand that it started. The first notice plays no sound.
        shadowOf(notifier.speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertFalse(notifier.player.isPlaying());

        TrainNotifier.cachedMinutes = 621;
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // The notice changes at 621, which starts the sound, and nothing has been spoken yet.
        assertTrue(notifier.player.isPlaying());
        assertNull(shadowOf(notifier.speech).getLastSpokenText());

        // Only after the sound completes is the new notice spoken.
        shadowOf(notifier.player).invokeCompletionListener();
        assertTrue(shadowOf(notifier.speech).getLastSpokenText().startsWith("Stop st. Fastiv. 2 "));
    }
}
