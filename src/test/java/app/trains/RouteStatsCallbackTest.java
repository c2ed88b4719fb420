/*
 * Loads the trs node of car type EPL9T on railway pz into TrainListViewModel through
 * RouteStatsCallback and checks the ranked train list it publishes. load writes the JSON to a
 * file, points firebase.database.file at it, attaches the callback for a single value event and
 * idles the main looper once before reading results. Each test calls load only once, because
 * TemporaryFolder.newFile fails if the name already exists.
 */
package app.trains;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.model.ScheduleEntry;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteStatsCallbackTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private TrainListViewModel.TrainListState load(String json) throws Exception {
        File database = folder.newFile("database.json");
        Files.write(database.toPath(), json.getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.database.file", database.getPath());
        TrainListViewModel model = new TrainListViewModel();
        FirebaseDatabase.getInstance().getReference().child("tr").child("pz").child("EPL9T").child("trs")
                .addListenerForSingleValueEvent(new RouteStatsCallback(model));
        ShadowLooper.idleMainLooper();
        return model.results.getValue();
    }

    @Test
    public void ranksTheTrainsOfACarTypeByTheirShareOfItsCars() throws Exception {
        TrainListViewModel.TrainListState state = load("{\"tr\":{\"pz\":{\"EPL9T\":{\"trs\":{"
                + "\"c\":4,\"v\":12,"
                + "\"743\":{\"c\":1,\"v\":2,\"n\":\"Kyiv - Lviv\"},"
                + "\"6001\":{\"c\":3,\"v\":10,\"id\":\"r6001\",\"n\":\"Fastiv - Kyiv\"},"
                + "\"99\":{\"c\":5,\"v\":1}}}}}}");

        // The totals "c" and "v" and the entry without a name are no trains.
        assertTrue(state.loaded);
        // The share is the train's c over the node's total c of 4: 6001 has 3 and gets 75, and 743
        // has 1 and gets 25, ranked highest first. carNumber comes from c and ratingCount from v.
        // Entry 99 is left out even though c is 5.
        assertEquals(2, state.trains.size());
        ScheduleEntry first = state.trains.get(0);
        ScheduleEntry second = state.trains.get(1);
        assertEquals(List.of("6001", "Fastiv - Kyiv", 3L, 10L, 75), List.of(first.trainNumber, first.trainName, first.carNumber, first.ratingCount, first.rating));
        assertEquals(List.of("743", 25), List.of(second.trainNumber, second.rating));
    }

    @Test
    public void namedEntriesWithoutAnyCountAreListedWithAShareOfZero() throws Exception {
        TrainListViewModel.TrainListState state = load("{\"tr\":{\"pz\":{\"EPL9T\":{\"trs\":{"
                + "\"743\":{\"c\":0,\"v\":2,\"n\":\"Kyiv - Lviv\"},"
                + "\"6001\":{\"n\":\"Fastiv - Kyiv\"}}}}}}");

        // With no totals, a c of 0 and a missing c both give a share of 0, and both named entries
        // are still listed.
        assertTrue(state.loaded);
        assertEquals(2, state.trains.size());
        assertEquals(List.of(0, 0), List.of(state.trains.get(0).rating, state.trains.get(1).rating));
    }
}
