/*
 * Robolectric tests of the ScheduleInfo screen for one fixed train: the rating summary and rolling
 * stock cards it shows, the ride report dialog and what it writes to the database, and that a
 * destroyed screen no longer reacts to database changes. setUp copies the whole stubs/data tree
 * into a temporary folder and names its database.json in the firebase.database.file property, so
 * each test writes to its own copy and can read the file back. The static helpers build the
 * screen, wait for its loaded state, tap the first card's menu and open the screen a choice
 * started; they are package-visible for reuse and need the sample data already copied.
 */
package com.weldalin.uztrains.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.SeekBar;

import app.callbacks.TrainReportDialog;
import app.events.TrainAdapter;
import app.model.CarInfo;
import app.schedule.AppUtils;
import app.trains.CarListViewModel;
import com.google.firebase.database.FirebaseDatabase;
import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.TRN;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.stream.Stream;

/**
 * ScheduleInfo for train 91 of the "pz" railway on the sample data: its reports (tr/pz/91) and
 * the rolling stock of res/raw/cars, and a ride report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Core.class)
public class ScheduleInfoTest {
    /**
     * Holds the per-test copy of the sample data that the database file property points into.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Path sample = new File("stubs/data").toPath();
        Path data = folder.getRoot().toPath();
        // Files.walk keeps directories open while streaming, so the try block closes it.
        try (Stream<Path> files = Files.walk(sample)) {
            // skip(1) drops the sample root, whose copy is the existing temporary folder; the walk
            // lists each directory before its contents, and copying a directory creates it empty,
            // so every file's parent already exists.
            for (Path file : (Iterable<Path>) files.skip(1)::iterator) {
                Files.copy(file, data.resolve(sample.relativize(file).toString()));
            }
        }
        // Must be set before the first screen opens so the database reads and writes this copy.
        System.setProperty("firebase.database.file", data.resolve("database.json").toString());
        AppUtils.prefs = context.getSharedPreferences("UZT", Context.MODE_PRIVATE);
    }

    static ScheduleInfo open(Context context) throws InterruptedException {
        return shown(controller(context));
    }

    static ActivityController<ScheduleInfo> controller(Context context) {
        // Id 91 on railway pz matches the tr/pz/91 reports of the sample; the empty stop list
        // keeps the screen to its report and car content.
        TRN train = new TRN();
        train.setId("91");
        train.setNumber("91");
        train.setName("Kyiv - Lviv");
        train.setRailway("pz");
        train.setDirection("1");
        train.setType(0);
        train.setClas("pass-reg");
        train.setStops(new ArrayList<>());
        // setup() runs the activity up to resumed, which starts its data loading.
        return Robolectric.buildActivity(ScheduleInfo.class,
                new Intent(context, ScheduleInfo.class).putExtra("trn", train)).setup();
    }

    /** Waits until the screen shows its loaded state. */
    static ScheduleInfo shown(ActivityController<ScheduleInfo> controller) throws InterruptedException {
        ScheduleInfo info = controller.get();
        long end = System.currentTimeMillis() + 10000;
        // A visible recycler marks the loaded state; after ten seconds the loop gives up without
        // failing and the caller's checks catch it.
        while (info.binding.recycler.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return info;
    }

    /**
     * Taps the first rolling stock card (EKr1) of train 91 and picks an item of its menu; the sample
     * data must be in place.
     */
    static ScheduleInfo chooseOnFirstCard(Context context, int item) throws InterruptedException {
        ScheduleInfo info = open(context);
        // Position 0 has a holder only once the recycler is laid out, which the wait in open
        // ensures.
        info.binding.recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Runs the menu entry with the given id directly, with no flags, as a tap on it would.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
        ShadowLooper.idleMainLooper();
        return info;
    }

    /** The screen that the choice started, with the intent that the choice gave it. */
    static <T extends android.app.Activity> T started(ScheduleInfo info, Class<T> screen) {
        // getNextStartedActivity removes the intent it returns, so each call reads the next
        // launch.
        Intent intent = shadowOf(info).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The new screen gets the very intent the choice produced, so its extras are the ones
        // under test.
        T opened = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return opened;
    }

    @Test
    public void showsReportsAndRollingStock() throws InterruptedException {
        ScheduleInfo info = open(context);

        // The sample holds two reports for the train, shown after the R.string.rta label.
        assertEquals(context.getString(R.string.rta) + ": 2", info.binding.markcount.getText().toString());
        // The average rating must be exactly 4; the tolerance is zero.
        assertEquals(4f, info.binding.markrate.getRating(), 0f);
        assertTrue(info.binding.marktext.getText().toString().contains(context.getString(R.string.lastre) + " December 15, 2025\n"));
        // More than one card shows that the rolling stock list was filled from res/raw/cars.
        assertTrue(info.binding.recycler.getAdapter().getItemCount() > 1);
    }

    @Test
    public void reportNeedsAllThreeRatingsAndIsWrittenToTr() throws Exception {
        // Menu item 0 of the first card opens the report dialog read just below.
        ScheduleInfo info = chooseOnFirstCard(context, 0);
        CarInfo car = ((TrainAdapter) info.binding.recycler.getAdapter()).items.get(0);
        TrainReportDialog report = (TrainReportDialog) ShadowDialog.getLatestDialog();

        // Sending with no ratings set must leave the dialog open.
        report.findViewById(R.id.send).performClick();
        assertTrue(report.isShowing());
        ((RatingBar) report.findViewById(R.id.rate)).setRating(5);
        ((SeekBar) report.findViewById(R.id.cars)).setProgress(2);
        ((SeekBar) report.findViewById(R.id.load)).setProgress(3);
        // Rating 5, cars progress 2 and load progress 3 fill all three inputs, so this send goes
        // through.
        report.findViewById(R.id.send).performClick();
        // Lets the main looper run the write and the dialog's dismissal.
        ShadowLooper.idleMainLooper();

        assertFalse(report.isShowing());
        JSONObject tr = new JSONObject(new String(Files.readAllBytes(
                folder.getRoot().toPath().resolve("database.json")))).getJSONObject("tr").getJSONObject("pz");
        // r becomes 3, one more than the two reports the screen counted for the sample.
        assertEquals(3, tr.getJSONObject("91").getInt("r"));
        // The car count stored is the car's minCount plus the cars progress, so progress 2 on a
        // minCount of 8 would store 10.
        assertEquals(car.minCount + 2, tr.getJSONObject(car.code).getJSONObject("trs").getJSONObject("91").getInt("c"));
    }

    @Test
    public void reportKeepsAnUnreadableTallyEntryWithoutRepeatingTheOthers() throws Exception {
        // Two entries split by "~" with fields split by "|"; the EKr1 entry has "x" where the EKr2
        // entry has a number.
        String tally = "pz|ac|EKr1|x~pz|ac|EKr2|4";
        // Written before the screen opens, so the report starts from this tally.
        FirebaseDatabase.getInstance().getReference().child("tr").child("pz").child("91").child("t").setValue(tally);
        ScheduleInfo info = chooseOnFirstCard(context, 0);
        // Confirms the tapped card is EKr1, the entry whose count is unreadable.
        assertEquals("EKr1", ((TrainAdapter) info.binding.recycler.getAdapter()).items.get(0).code);
        TrainReportDialog report = (TrainReportDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) report.findViewById(R.id.rate)).setRating(5);
        ((SeekBar) report.findViewById(R.id.cars)).setProgress(2);
        ((SeekBar) report.findViewById(R.id.load)).setProgress(3);
        report.findViewById(R.id.send).performClick();
        ShadowLooper.idleMainLooper();

        JSONObject tr = new JSONObject(new String(Files.readAllBytes(
                folder.getRoot().toPath().resolve("database.json")))).getJSONObject("tr").getJSONObject("pz");
        // The stored tally must come back character for character: the unreadable EKr1 entry stays
        // and EKr2 is not added twice.
        assertEquals(tally, tr.getJSONObject("91").getString("t"));
    }

    @Test
    public void aClosedScreenStopsFollowingTheTrainsReports() throws InterruptedException {
        ActivityController<ScheduleInfo> controller = controller(context);
        CarListViewModel model = shown(controller).viewModel;
        // The state object is kept by reference; any later update would replace it.
        CarListViewModel.CarListState shownState = model.carsState.getValue();
        // Takes the screen through to destroyed while the view model is still referenced here.
        controller.pause().stop().destroy();

        // Changes the train's r value, which a screen still following the reports would pick up.
        FirebaseDatabase.getInstance().getReference().child("tr/pz/91/r").setValue(5);
        long end = System.currentTimeMillis() + 2000;
        // Waits up to two seconds for a change that must not come, so the test costs that time
        // when it passes.
        while (model.carsState.getValue() == shownState && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // assertSame checks identity, so even an equal but new state fails.
        assertSame(shownState, model.carsState.getValue());
    }
}
