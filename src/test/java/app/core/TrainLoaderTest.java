/*
 * Runs TrainLoader against sample Realtime Database and Firestore files copied afresh for each
 * test, collecting whatever its callback reports. The tests cover a station's timetable and its
 * one-time config read, the load made by the timeout task when the database is silent, and the
 * four-hour window in which a station is read from cache. They also cover direct and one-change
 * route searches, with times in minutes after midnight, and StationMenuDialog's station list.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.callbacks.StationMenuDialog;
import app.schedule.AppUtils;
import app.schedule.DataListener;
import app.schedule.DataTimeoutTask;
import app.schedule.UzdCache;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.Source;
import com.weldalin.uztrains.data.STN;
import com.weldalin.uztrains.data.TRN;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TreeSet;
import java.util.stream.Stream;

/**
 * Station timetables and route searches on the sample data of stubs/data: trains 91
 * (Kyiv-Pasazhyrskyi 06:00 – Pidzamche), 105 (Odesa – Kyiv-Pasazhyrskyi 05:50) and 6101
 * (Vydubychi – Kyiv-Volynskyi).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TrainLoaderTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        Path sample = new File("stubs/data").toPath();
        Path data = folder.getRoot().toPath();
        try (Stream<Path> files = Files.walk(sample)) {
            // Files.walk lists a directory before its contents, and copying a directory creates it
            // empty, so each folder exists before its files are copied in. skip(1) drops the
            // sample root itself, which the temporary folder already takes the place of.
            for (Path file : (Iterable<Path>) files.skip(1)::iterator) {
                Files.copy(file, data.resolve(sample.relativize(file).toString()));
            }
        }
        System.setProperty("firebase.database.file", data.resolve("database.json").toString());
        System.setProperty("firebase.firestore.dir", data.resolve("firestore").toString());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppUtils.prefs = activity.getSharedPreferences("UZT", Context.MODE_PRIVATE);
        // UzdCache.data is static and would otherwise carry a loaded config from one test into the
        // next.
        UzdCache.data = null;
    }

    private STN station(String code) {
        return TrainLoader.loadStation(activity, code);
    }

    /**
     * Errors and results land in the same list, so a test sees one entry whichever way the load
     * ends, and search's size check catches a load that reports twice.
     */
    private static TrainLoader.SearchCallback collect(List<TrainLoader.SearchResult> results) {
        return new TrainLoader.SearchCallback() {
            @Override
            public void onError(TrainLoader.SearchResult result) {
                results.add(result);
            }

            @Override
            public void onResult(TrainLoader.SearchResult result) {
                results.add(result);
            }
        };
    }

    /**
     * Polls for up to 10 s until the first entry arrives, then idles the main looper once more so
     * that work posted alongside it also runs. On timeout it returns with the list still empty,
     * and the caller's assertions fail.
     */
    private static void await(List<?> results) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    private TrainLoader.SearchResult search(STN from, STN to) throws InterruptedException {
        List<TrainLoader.SearchResult> results = new ArrayList<>();
        new TrainLoader().loadSchedule(activity, from, to, collect(results));
        await(results);
        assertEquals(1, results.size());
        return results.get(0);
    }

    private static TreeSet<String> ids(TrainLoader.SearchResult result) {
        TreeSet<String> ids = new TreeSet<>();
        for (TRN train : result.trains) ids.add(train.getId());
        return ids;
    }

    @Test
    public void stationTimetableListsEveryTrainOfTheStationOnceTheConfigIsRead() throws Exception {
        List<TrainLoader.SearchResult> results = new ArrayList<>();
        new TrainLoader().loadSchedule(activity, station("24"), null, collect(results));
        await(results);
        TrainLoader.SearchResult result = results.get(0);

        // An empty error string marks success. data_uzd_h then holds the config hash that was
        // read, sample-1 in the sample data.
        assertEquals("", result.error);
        assertEquals(new TreeSet<>(List.of("105", "6101", "91")), ids(result));
        assertEquals("sample-1", AppUtils.getStringPref("data_uzd_h", ""));
        // The config is read once: a later change of it loads no trains into the page.
        FirebaseDatabase.getInstance().getReference().child("data").child("hash").setValue("sample-2");
        // Gives a still-attached listener about half a second to react to the new hash. A second
        // entry in results would mean the config is watched rather than read once.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(1, results.size());
    }

    @Test
    public void withoutAnAnswerInTimeTheTimeoutLoadsWithTheCachedConfigAndTheLateAnswerIsDropped() throws Exception {
        List<TrainLoader.SearchResult> results = new ArrayList<>();
        TrainLoader loader = new TrainLoader();
        loader.context = activity;
        loader.callback = collect(results);
        // What loadSchedule starts: the listener on "data" and the task its timer runs after 15 s.
        StationPair pair = new StationPair(loader, station("24"), null);
        boolean[] responded = new boolean[1];
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference();
        DataListener listener = new DataListener(responded, pair);
        reference.child("data").addValueEventListener(listener);
        // Calling run directly does at once what the timer would do after 15 s, before the
        // listener has had any answer. The one-element responded array is the flag that both
        // objects receive.
        new DataTimeoutTask(new Timer(), responded, reference, listener, pair).run();
        await(results);
        // The pause lets the database's late answer arrive. One result and an unset data_uzd_h
        // show that the answer was dropped, and that the 3 trains came from the timeout's load.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();

        assertEquals(1, results.size());
        assertEquals(3, results.get(0).trains.size());
        assertEquals("", AppUtils.getStringPref("data_uzd_h", ""));
    }

    @Test
    public void aStationLoadedLessThanFourHoursAgoIsReadFromTheCache() throws Exception {
        STN kyiv = station("24");
        assertEquals(Source.DEFAULT, TrainLoader.cacheMode(kyiv));
        search(kyiv, null);
        // One load of station 24 records its time under data_s_24, which switches cacheMode to
        // CACHE.
        assertEquals(Source.CACHE, TrainLoader.cacheMode(kyiv));

        // Backdating by 240 minutes, exactly four hours, already switches back to DEFAULT, so the
        // cache window ends at the four-hour mark.
        AppUtils.setLongPref("data_s_24", AppUtils.currentTimestampMinutes() - 240);
        assertEquals(Source.DEFAULT, TrainLoader.cacheMode(kyiv));
    }

    @Test
    public void aCacheMissOfAStationMarkedFreshIsReadFromTheServer() throws Exception {
        // Marking the station fresh makes cacheMode pick CACHE, yet this test's cache is still
        // empty. Getting all 3 trains shows that a cache miss falls back to the server.
        AppUtils.setLongPref("data_s_24", AppUtils.currentTimestampMinutes());

        assertEquals(3, search(station("24"), null).trains.size());
    }

    @Test
    public void aRouteSearchFindsTheDirectTrainBetweenItsStops() throws Exception {
        TrainLoader.SearchResult result = search(station("26"), station("3735"));

        assertEquals(new TreeSet<>(List.of("91")), ids(result));
        TRN train = result.trains.get(0);
        assertEquals(1, train.getFrom());
        assertEquals(3, train.getTo());
        // The two times of the trip are in minutes after midnight: 375 is 06:15 and 705 is 11:45.
        // A null next train means the trip has no change.
        assertEquals(375, train.getOutS());
        assertEquals(705, train.getInnE());
        assertNull(train.getNext_train());
    }

    @Test
    public void aRouteSearchWithoutADirectTrainJoinsTwoTrainsAtTheStationOfChange() throws Exception {
        TrainLoader.SearchResult result = search(station("4186"), station("3735"));

        assertEquals(1, result.trains.size());
        TRN first = result.trains.get(0);
        assertEquals("105", first.getId());
        assertEquals("91", first.getNext_train().getId());
        assertEquals("24", first.getStation());
        // The change is at station 24: 105 arrives at 350 (05:50) and 91 leaves at 360 (06:00), so
        // the wait is 360 - 350 = 10 minutes.
        assertEquals(10, first.getWait());
        assertEquals(350, first.getInnE());
        assertEquals(360, first.getNext_train().getOutS());
    }

    @Test
    public void withChangesSwitchedOffTheSameSearchFindsNothing() throws Exception {
        // With wtransf off, only direct trains count, and none runs from 4186 to 3735 in the
        // sample.
        AppUtils.setBooleanPref("wtransf", false);

        assertTrue(search(station("4186"), station("3735")).trains.isEmpty());
    }

    @Test
    public void aStationsMenuSkipsATrainWithoutClassAndAStopOutsideTheStationData() throws Exception {
        Path trains = folder.getRoot().toPath().resolve("firestore/trns/24.json");
        // Adds two trains to station 24's document. 7001 carries only an a field, and 7003 stops
        // at 999999, which is not in the station data. The expected set holds only sample
        // stations, so 999999 is left out.
        JSONObject document = new JSONObject(Files.readString(trains))
                .put("7001", "{\"a\": \"7001\"}")
                .put("7003", new JSONObject()
                        .put("a", "7003|Київ – Підзамче||sub|uzz|pz||3")
                        .put("b", "щоденно|2025-12-01|2030-12-31|||20251201")
                        .put("c", "24|0|0|-1|500|0|0|0~999999|1|1|510|512|5|2|10~3735|2|2|800|-1|540|0|300~").toString());
        Files.writeString(trains, document.toString());
        StationMenuDialog dialog = new StationMenuDialog(station("24"), activity, 0, null);
        List<TrainLoader.SearchResult> results = new ArrayList<>();
        dialog.model.results.observeForever(results::add);
        dialog.show();
        await(results);

        TreeSet<String> ids = new TreeSet<>();
        for (Object stn : results.get(0).stations) ids.add(((STN) stn).getId());
        assertEquals(new TreeSet<>(List.of("26", "27", "3735", "3740", "4186")), ids);
    }

    @Test
    public void twoLateArrivalsFeedingOneEarlyNextDayDepartureGiveOneChangeFromTheLatest() throws Exception {
        Path firestore = folder.getRoot().toPath().resolve("firestore/trns");
        // Template for a train from 4186 to 26 with its time at 26 filled in: 1360 (22:40) for
        // 7001 and 1410 (23:30) for 7003.
        String from = "4186|0|0|-1|1000|0|0|0~26|1|2|%d|-1|500|0|300~";
        Files.writeString(firestore.resolve("4186.json"), new JSONObject().put("index", "7001,7003")
                .put("7001", train("7001|Одеса – Київ||pass|uz|od||1", String.format(from, 1360)))
                .put("7003", train("7003|Одеса – Київ||pass|uz|od||1", String.format(from, 1410))).toString());
        // 7005 leaves 26 at 30, that is 00:30, earlier on the clock than both arrivals, so the
        // change runs past midnight.
        Files.writeString(firestore.resolve("3735.json"), new JSONObject().put("index", "7005")
                .put("7005", train("7005|Київ – Львів||pass|uz|lw||1", "26|0|0|-1|30|0|0|0~3735|1|2|510|-1|540|0|480~")).toString());

        TrainLoader.SearchResult result = search(station("4186"), station("3735"));

        assertEquals(1, result.trains.size());
        TRN first = result.trains.get(0);
        // From 1410 the wait is 1440 - 1410 + 30 = 60 minutes, and from 1360 it would be 110. Only
        // the latest arrival, 7003, is paired with 7005.
        assertEquals(List.of("7003", "7005", 60), List.of(first.getId(), first.getNext_train().getId(), first.getWait()));
    }

    /**
     * Builds a train entry as a JSON string, with one fixed b field shared by every train made
     * here.
     */
    private static String train(String a, String c) throws Exception {
        return new JSONObject().put("a", a).put("b", "щоденно|2025-12-01|2030-12-31|||20251201").put("c", c).toString();
    }
}
