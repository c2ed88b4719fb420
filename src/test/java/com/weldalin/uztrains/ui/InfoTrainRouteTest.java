/*
 * Robolectric tests of the InfoTrainRoute screen, run against a small JSON database that each test
 * writes into a temporary folder and names in the firebase.database.file system property. Each
 * test reaches the screen through ScheduleInfoTest's helpers, which open train 91's card and pick
 * one of its options. The first test reads the recycler's CarAdapter items and the counter text.
 * The second keeps the view model's last state and checks that a database write made after the
 * activity is destroyed does not replace it.
 */
package com.weldalin.uztrains.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import app.events.CarAdapter;
import app.model.ScheduleEntry;
import app.schedule.AppUtils;
import app.trains.TrainListViewModel;
import com.google.firebase.database.FirebaseDatabase;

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
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Path;

/** InfoTrainRoute for the car type EKr1 of the "pz" railway, with two trains running it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Core.class)
public class InfoTrainRouteTest {
    /**
     * A fresh folder for each test, so a database file written or changed by one test is never
     * seen by the next.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The database lives in the temporary folder, so a test may write to it without touching
        // any shared file.
        Path database = folder.getRoot().toPath().resolve("database.json");
        // Under tr/pz/EKr1/trs the total c is 4, train 91 has c 3 and train 743 has c 1; the
        // expected ratings of 75 and 25 are those counts as percentages of the total (3 of 4 and 1
        // of 4).
        Files.write(database, ("{\"tr\":{\"pz\":{\"EKr1\":{\"trs\":{\"c\":4,"
                + "\"91\":{\"c\":3,\"v\":2,\"n\":\"Kyiv - Lviv\"},"
                + "\"743\":{\"c\":1,\"v\":5,\"n\":\"Lviv - Odesa\"}}}}}}").getBytes("UTF-8"));
        System.setProperty("firebase.database.file", database.toString());
        // AppUtils reads preferences through this static field, so it is pointed at the app's UZT
        // preferences before any screen is built.
        AppUtils.prefs = context.getSharedPreferences("UZT", Context.MODE_PRIVATE);
    }

    @Test
    public void showsEachTrainWithItsShareOfTheCars() throws InterruptedException {
        // Train 91's card of EKr1, "Trains with this rolling stock".
        InfoTrainRoute route = ScheduleInfoTest.started(ScheduleInfoTest.chooseOnFirstCard(context, 2), InfoTrainRoute.class);

        // The screen's list is backed by a CarAdapter whose items field holds one ScheduleEntry
        // per train.
        CarAdapter adapter = (CarAdapter) route.binding.recycler.getAdapter();
        assertEquals(2, adapter.getItemCount());
        // The first entry is train 91, the train with the larger count, followed by train 743.
        ScheduleEntry first = adapter.items.get(0);
        assertEquals("91", first.trainNumber);
        assertEquals(75, first.rating);
        assertEquals(25, adapter.items.get(1).rating);
        // The counter shows how many trains run this car type, here the two entries in the list.
        assertEquals("2", route.binding.counter.getText().toString());
    }

    @Test
    public void aClosedScreenStopsFollowingTheRoute() throws InterruptedException {
        // Picks the second option on the first card; its intent is then taken from the
        // ScheduleInfo activity's queue of started activities.
        ScheduleInfo info = ScheduleInfoTest.chooseOnFirstCard(context, 2);
        // setup() takes the activity through create, start and resume, so the screen has begun
        // following the database before its state is read.
        ActivityController<InfoTrainRoute> controller = Robolectric.buildActivity(InfoTrainRoute.class,
                shadowOf(info).getNextStartedActivity()).setup();
        // Lets the posted database result reach the view model.
        ShadowLooper.idleMainLooper();
        TrainListViewModel model = new ViewModelProvider(controller.get()).get(TrainListViewModel.class);
        // The state object shown before closing is kept so that it can be compared by identity
        // afterwards.
        TrainListViewModel.TrainListState shown = model.results.getValue();
        // Takes the activity through the rest of its lifecycle, which clears the view model it
        // owns.
        controller.pause().stop().destroy();

        // Changes train 91's count; a screen still following the route would publish a new state
        // object for this.
        FirebaseDatabase.getInstance().getReference().child("tr/pz/EKr1/trs/91/c").setValue(9);
        ShadowLooper.idleMainLooper();
        // assertSame checks identity: any new state published after destruction, even one equal in
        // content, makes this fail.
        assertSame(shown, model.results.getValue());
    }
}
