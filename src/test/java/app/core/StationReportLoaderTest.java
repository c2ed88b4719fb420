/*
 * Runs StationReportLoader the way the station page does, against a sample database copied for
 * each test, and checks the notice list it hands to a RoutesViewModel. The tests cover the list's
 * order and text, that it is read once rather than watched, and that a read is repeated only once
 * the stored time of the last one is an hour old.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.AsyncTask;

import app.callbacks2.CallbackAdapter;
import app.model.ReportItem;
import app.schedule.AppUtils;
import app.trains.RoutesViewModel;
import com.google.firebase.database.FirebaseDatabase;
import com.weldalin.uztrains.data.STN;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * The notices of Kyiv-Volynskyi (sub code 26) in the sample Realtime Database of stubs/data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StationReportLoaderTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private final STN station = new STN();

    /**
     * Each test names its own fresh copy of the sample file in firebase.database.file, so the
     * notice written by one test is not present in the other. Station 26 gives the keys data_sm_26
     * and all_mess_stn_26 and the notice/26 branch.
     */
    @Before
    public void setUp() throws Exception {
        File database = folder.newFile("database.json");
        Files.copy(new File("stubs/data/database.json").toPath(), database.toPath(), StandardCopyOption.REPLACE_EXISTING);
        System.setProperty("firebase.database.file", database.getPath());
        // AppUtils keeps its preferences in a static field, so it must point at this test's
        // application before the loader reads or stores its timestamps.
        AppUtils.prefs = context.getSharedPreferences("UZT", Context.MODE_PRIVATE);
        station.setId("26");
        station.setCodeSub("26");
    }

    // What the station page does for a new list of trains.
    private RoutesViewModel load() throws InterruptedException {
        RoutesViewModel model = new RoutesViewModel();
        StationReportLoader loader = new StationReportLoader(context);
        loader.station = station;
        loader.trains = new ArrayList<>();
        loader.callback = new CallbackAdapter(model);
        loader.reportItems = new ArrayList<>();
        loader.loadedItems = new ArrayList<>();
        // Only BuildTrainsTask is started here, even though the train list is empty. The loop
        // below waits up to 5 s for currentTask to have become a finished LoadReportsTask, idling
        // the main looper so results posted to it reach the model. On timeout it returns whatever
        // the model holds.
        loader.currentTask = loader.new BuildTrainsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        long end = System.currentTimeMillis() + 5000;
        while (!(loader.currentTask instanceof StationReportLoader.LoadReportsTask
                && loader.currentTask.getStatus() == AsyncTask.Status.FINISHED) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return model;
    }

    @Test
    public void noticesOfTheStationAreShownNewestDateFirst() throws Exception {
        RoutesViewModel page = load();
        List<ReportItem> items = page.routesData.getValue();

        assertEquals(2, items.size());
        assertEquals("15 December 2025", items.get(0).title);
        assertEquals("Added\nRuns on 31 December\n\nRemoved\nDoes not run on 1 January\n", items.get(0).text);
        assertEquals("14 December 2025", items.get(1).title);
        assertEquals("Changed\nDeparts 5 minutes later\n", items.get(1).text);

        // The notices are read once: a notice added later does not reach the page.
        FirebaseDatabase.getInstance().getReference().child("notice").child("26").child("20251216")
                .child("91").child("added").setValue("Runs from platform 3");
        // About half a second of idling gives a live listener time to deliver the new notice. The
        // count staying at 2 shows that none was attached.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(2, page.routesData.getValue().size());
    }

    @Test
    public void theNoticesAreReadAtMostOnceAnHour() throws Exception {
        load();
        // empty.json is a new empty file, so from here a fresh read would find no notices. The
        // second load still returning 2 shows that it reused the stored result instead of reading.
        System.setProperty("firebase.database.file", folder.newFile("empty.json").getPath());

        assertEquals(2, load().routesData.getValue().size());

        // Backdating the last read by 60 minutes is enough to force a new read, so an age of
        // exactly one hour already counts as expired. The empty database then leaves routesData
        // unset and stores {} as the station's notices.
        AppUtils.setLongPref("data_sm_26", AppUtils.currentTimestampMinutes() - 60);
        assertNull(load().routesData.getValue());
        assertEquals("{}", AppUtils.getStringPref("all_mess_stn_26", ""));
    }
}
