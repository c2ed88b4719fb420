/*
 * Robolectric tests of the Schedule screen on a fixed four-stop train ridden from stop 1 to stop
 * 3: timetable marks and fares, sharing, the changes dialog, stop and options menus, the menu key,
 * row rebinding, stop notices and a GPS ride. setUp copies stubs/data into a temporary folder,
 * names the database file and firestore folder through system properties, sets preferences,
 * bookmarks, a fare table and clears the static presets. tearDown resets the static notifier and
 * tracker state, which would otherwise carry over between tests. train() builds the train, open
 * starts the screen and runs the main looper, and row binds a single row for inspection.
 */
package com.weldalin.uztrains.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks2.ScheduleOptionsMenuListener;
import app.events.RouteAdapter;
import app.listeners.ActionDispatcher;
import app.schedule.AppUtils;
import app.schedule.Bookmarks;
import app.schedule.UzdCache;
import app.trains.TrackerViewModel;
import app.trains.TrainNotifier;
import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.STN;
import com.weldalin.uztrains.data.STP;
import com.weldalin.uztrains.data.TRN;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

/**
 * The Schedule screen on a four-stop suburban train A 10:00 – B 10:20/10:22 – C 10:50/10:52 –
 * D 11:40, ridden from B to D, with the sample data of stubs/data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Core.class)
public class ScheduleTest {
    /**
     * Holds the per-test copy of the sample data the two firebase properties point into.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Path sample = new File("stubs/data").toPath();
        Path data = folder.getRoot().toPath();
        try (Stream<Path> files = Files.walk(sample)) {
            // skip(1) drops the root, which already exists; directories come before their files in
            // the walk, so each copy finds its parent.
            for (Path file : (Iterable<Path>) files.skip(1)::iterator) {
                Files.copy(file, data.resolve(sample.relativize(file).toString()));
            }
        }
        System.setProperty("firebase.database.file", data.resolve("database.json").toString());
        // The firestore folder lives inside the same per-test copy, so writes never reach the
        // stubs.
        System.setProperty("firebase.firestore.dir", data.resolve("firestore").toString());
        AppUtils.prefs = context.getSharedPreferences("UZT", Context.MODE_PRIVATE);
        // The app's startup thread loads the bookmarks before any screen opens.
        Bookmarks.reloadBookmarks();
        // Fares by distance from the boarding stop: 10 from 0 km, 15 from 50 km.
        UzdCache.data = new JSONObject("{\"currency\":{\"pz\":{\"0\":\"10\",\"50\":\"15\"}}}");
        // The presets are static; one test sets them to 1 and 3, so they are cleared before each
        // test.
        Schedule.presetFrom = -1;
        Schedule.presetTo = -1;
    }

    @After
    public void tearDown() {
        // One test sets a fake current time in minutes; resetting to 0 keeps it from steering the
        // next test.
        TrainNotifier.cachedMinutes = 0;
        // The refresh loop's handler is static and the looper is emptied after each test, so the
        // next test's setTrain must start a loop of its own.
        TrainNotifier.handler = null;
        // Marks the tracker stopped so a ride started by one test does not keep running into the
        // next.
        TrackerViewModel.stopped = true;
    }

    /**
     * inn and out are minutes after midnight with -1 for none, so 620 and 622 read 10:20 and
     * 10:22; distance is in km and also sets latitude, so C at 40 km sits at 50.4.
     */
    private static STP stop(String name, int inn, int out, double distance) {
        STN station = new STN();
        station.setId(name);
        // Both names, so the stop reads the same in every language Core.language may hold.
        station.setName(name);
        station.setNameEng(name);
        station.setLink("");
        station.setStation(true);
        station.setCodeExpress("22" + name);
        station.setCodeSub("");
        station.setLat(50.0 + distance / 100);
        station.setLng(30.0);
        STP stop = new STP();
        stop.setId(name);
        stop.setStn(station);
        stop.setInn(inn);
        stop.setOut(out);
        stop.setDistance(distance);
        return stop;
    }

    private static TRN train() {
        TRN train = new TRN();
        train.setId("6101");
        train.setNumber("6101");
        train.setName("A - D");
        train.setClas("sub");
        train.setRailway("pz");
        train.setOwner("uz");
        train.setFirmName("");
        train.setMess("daily");
        // No running-day rule: the train runs every day.
        train.setDdo("");
        ArrayList<STP> stops = new ArrayList<>();
        // A has only a departure, 10:00, and D only an arrival, 11:40.
        stops.add(stop("A", -1, 600, 0));
        stops.add(stop("B", 620, 622, 10));
        stops.add(stop("C", 650, 652, 40));
        stops.add(stop("D", 700, -1, 70));
        train.setStops(stops);
        // from and to are stop indexes, so the ride is B to D.
        train.setFrom(1);
        train.setTo(3);
        return train;
    }

    private Schedule open(TRN train) {
        Schedule schedule = Robolectric.buildActivity(Schedule.class,
                new Intent(context, Schedule.class).putExtra("trn", train)).setup().get();
        // Runs work the screen posted during setup, so the adapter and views are filled before
        // checks.
        ShadowLooper.idleMainLooper();
        return schedule;
    }

    private static RouteAdapter.TrainViewHolder row(Schedule schedule, int position) {
        RecyclerView recycler = schedule.binding.recycler;
        // Creates and binds a holder of view type 0 directly, without a layout pass, so any
        // position can be read.
        RouteAdapter.TrainViewHolder holder =
                (RouteAdapter.TrainViewHolder) schedule.stopsAdapter.createViewHolder(recycler, 0);
        schedule.stopsAdapter.bindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void timetableMarksTheRideAndShowsFares() {
        Schedule schedule = open(train());

        assertEquals(4, schedule.stopsAdapter.getItemCount());
        // A lies before the boarding stop and is drawn at half opacity.
        assertEquals(0.5f, row(schedule, 0).rowLayout.getAlpha(), 0f);
        // " ^ " marks the boarding stop B and " v " the alighting stop D.
        assertEquals(" ^ ", row(schedule, 1).positionView.getText().toString());
        assertEquals(" v ", row(schedule, 3).positionView.getText().toString());
        // Fares count from B at 10 km: C is 30 km on, under the 50 km step, so 10; D is 60 km on,
        // so 15.
        assertEquals("10 ₴", row(schedule, 2).priceView.getText().toString());
        assertEquals("15 ₴", row(schedule, 3).priceView.getText().toString());
    }

    @Test
    public void shareSendsTheTimetable() {
        Schedule schedule = open(train());
        schedule.shareTrain();

        Intent chooser = shadowOf(schedule).getNextStartedActivity();
        // The started intent is a chooser whose EXTRA_INTENT carries the send intent with the
        // text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("6101 A - D\n"));
        // A missing arrival or departure leaves a five-space gap, so A and D line up with the full
        // ranges of B and C.
        assertTrue(text, text.contains("      10:00 A\n10:20-10:22 B\n10:50-10:52 C\n11:40       D\n"));
    }

    @Test
    public void changesDialogRetimesTheStops() {
        TRN train = train();
        // Every time is an hour earlier: 09:00 is 540 minutes, 09:52 is 592 and 10:40 is 640.
        train.setInd("From Monday: 09:00, 09:20 09:22, 09:50 09:52, 10:40");
        Schedule schedule = open(train);
        schedule.binding.ind.performClick();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The neutral button applies the notice's times to the train.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(540, schedule.train.getStops().get(0).getOut());
        assertEquals(592, schedule.train.getStops().get(2).getOut());
        assertEquals(640, schedule.train.getStops().get(3).getInn());
        // The adapter shows the same retimed stop, not a copy made before the change.
        assertEquals(540, schedule.stopsAdapter.getStopAt(0).getOut());
    }

    @Test
    public void stopMenuBookmarksTheStation() {
        Schedule schedule = open(train());
        // Position 2 is stop C, so its menu acts on station C.
        new ActionDispatcher(2, schedule).onItemClick(schedule.binding.recycler, 2);

        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        // Item 3 must be present; item 1 is the one chosen, and it bookmarks the station.
        assertNotNull(menu.findItem(3));
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.findItem(1));

        assertTrue(Bookmarks.isBookmarked("C"));
    }

    @Test
    public void optionsMenuTurnsStopNoticesOn() {
        Schedule schedule = open(train());
        schedule.showOptionsMenu();

        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Item 0 reads the R.string.infoon text while notices are off, and item 7 must also be
        // offered.
        assertEquals(context.getString(R.string.infoon), popup.getMenu().findItem(0).getTitle().toString());
        assertNotNull(popup.getMenu().findItem(7));
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(0));

        // Choosing it stores check_ride as true and starts tracking trip 6101.
        assertTrue(AppUtils.getBooleanPref("check_ride", false));
        assertEquals("6101", schedule.trackViewModel.tripId);
    }

    @Test
    public void menuKeyWhileTrackingOnlyOpensTheOptions() {
        Schedule schedule = open(train());
        schedule.showOptionsMenu();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(0));
        // Presets set after tracking starts must survive the menu key.
        Schedule.presetFrom = 1;
        Schedule.presetTo = 3;

        // The key is handled, opens a new popup and leaves the tracked trip and both presets as
        // they were.
        assertTrue(schedule.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
        assertTrue(ShadowPopupMenu.getLatestPopupMenu() != popup);
        assertEquals("6101", schedule.trackViewModel.tripId);
        assertEquals(1, Schedule.presetFrom);
        assertEquals(3, Schedule.presetTo);
    }

    @Test
    public void arrivalRowReboundToAStopShowsItsBottomLine() {
        Schedule schedule = open(train());
        RouteAdapter.TrainViewHolder holder = row(schedule, 3);
        // D, the last row, hides its bottom line; rebinding the same holder to C must show it
        // again.
        assertEquals(View.GONE, holder.bottomLineView.getVisibility());

        schedule.stopsAdapter.bindViewHolder(holder, 2);
        assertEquals(View.VISIBLE, holder.bottomLineView.getVisibility());
    }

    @Test
    public void stopNoticesComeEveryTenSeconds() {
        // Notices are on before the screen opens, so its refresh loop starts with the screen.
        AppUtils.setBooleanPref("check_ride", true);
        // 630 is 10:30, between B's departure and C's arrival; 651 later is 10:51, while the train
        // stands at C.
        TrainNotifier.cachedMinutes = 630;
        Schedule schedule = open(train());
        // Advances the clock ten seconds so the loop posts one notice.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        String first = schedule.binding.status.getText().toString();

        TrainNotifier.cachedMinutes = 651;
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

        assertEquals(View.VISIBLE, schedule.binding.status.getVisibility());
        // The second notice, at C, must read differently from the first.
        assertFalse(first.equals(schedule.binding.status.getText().toString()));
    }

    @Test
    public void gpsRideShowsSpeedAndConfirmsBack() throws InterruptedException {
        // Location permission and an enabled GPS provider let the ride start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(context.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Schedule schedule = open(train());
        // Menu item 10 starts the GPS ride and sets approaching at once.
        new ScheduleOptionsMenuListener(schedule).onMenuItemClick(new RoboMenuItem(10));
        assertTrue(schedule.rideViewModel.state.approaching);
        // The route read ends (found or not) with stopped set; the ride panel waits for it.
        long end = System.currentTimeMillis() + 10000;
        while (!schedule.rideViewModel.state.stopped && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        Location fix = new Location("gps");
        fix.setLatitude(50.2);
        fix.setLongitude(30.0);
        fix.setAltitude(180);
        fix.setSpeed(20);
        // A speed of 20 m/s is 72 km/h; altitude 180 must appear in the GPS line.
        schedule.rideViewModel.lastLocation = fix;
        // Pushes the fix through the update path directly, then five seconds of clock let the
        // panel refresh.
        TrackerViewModel.updateInfo(schedule.rideViewModel, schedule);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(schedule.binding.speed.getText().toString().contains("72"));
        assertTrue(schedule.binding.gps.getText().toString().contains("180"));

        // Back during a ride is not consumed at once; it opens a confirmation dialog.
        assertFalse(schedule.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog hands the click to its listener through the main looper.
        ShadowLooper.idleMainLooper();
        // Confirming finishes the screen and ends the ride, so approaching is false again.
        assertTrue(schedule.isFinishing());
        assertFalse(schedule.rideViewModel.state.approaching);
    }
}
