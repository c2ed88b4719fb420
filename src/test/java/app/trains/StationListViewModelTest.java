/*
 * Drives StationListViewModel through its sources and checks the list it publishes in result: text
 * search "sea", bookmarks "bkm", recent stations "rec" and nearby stations "loc". Stations come
 * from the app's raw resource "stations", the train index from a file under the folder named by
 * firebase.firestore.dir, saved entries from Bookmarks and RecentStations, and positions from
 * Robolectric's shadow LocationManager. setUp nulls the static caches and fixes the language so no
 * test sees another's state. awaitState waits on each stage of a load before it reads the result.
 */
package app.trains;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import app.core.NearestStationFinder;
import app.schedule.AppUtils;
import app.schedule.Bookmarks;
import app.schedule.RecentStations;
import cache.StationCache;
import com.weldalin.uztrains.data.STN;
import com.weldalin.uztrains.ui.Core;
import items.NamedItem;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StationListViewModelTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application context = RuntimeEnvironment.getApplication();
    private final StationListViewModel model = new StationListViewModel();

    @Before
    public void setUp() {
        AppUtils.prefs = context.getSharedPreferences("UZT", Context.MODE_PRIVATE);
        Core.language = "uk";
        Bookmarks.bookmarks = null;
        RecentStations.cache = null;
        StationCache.stationsCache = null;
        StationCache.codesCache = null;
    }

    // Runs the posted callbacks, the load task and its result.
    private StationListViewModel.ListState awaitState() throws Exception {
        // The first idle runs callbacks already posted by selectSource, which can start the load
        // task or the location lookup.
        ShadowLooper.idleMainLooper();
        // Blocks until the background load finishes, when a text or saved-list source started one.
        if (model.loadTask != null) model.loadTask.get();
        NearestStationFinder finder = model.locator;
        // Waiting on an empty task submitted after the finder's search lets that search be taken
        // up on its executor before the result is read.
        if (finder != null && finder.worker != null) finder.worker.executor.submit(() -> { }).get();
        // A second idle delivers whatever the background work posted back to the main thread.
        ShadowLooper.idleMainLooper();
        return model.result.getValue();
    }

    private static List<String> names(StationListViewModel.ListState state) {
        List<String> names = new ArrayList<>();
        for (Object item : state.stations) {
            // The list mixes STN stations with NamedItem trains, and trains are named here by
            // their number.
            names.add(item instanceof STN ? ((STN) item).getName() : ((NamedItem) item).number);
        }
        return names;
    }

    private STN station(String code) throws Exception {
        JSONObject stations = new JSONObject(AppUtils.readRawResource(context, "stations"));
        return StationListViewModel.parseStation(stations.getJSONObject(code), false, true);
    }

    @Test
    public void findsStationsAndTrainsByText() throws Exception {
        // The index is a JSON object whose "data" field holds, as a string, a second JSON object
        // mapping train ids to pipe-separated records. The second record carries two extra date
        // fields.
        File index = new File(folder.getRoot(), "trnum/ind.json");
        index.getParentFile().mkdirs();
        String trains = new JSONObject().put("r743", "743|Київ — Львів|uz|Інтерсіті+")
                .put("r6001", "6001|Фастів — Київ|uzz|Приміський|2024-01-01|2024-12-31").toString();
        Files.write(index.toPath(), new JSONObject().put("data", trains).toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.firestore.dir", folder.getRoot().getPath());

        model.selectSource(context, "Київ", "sea");
        StationListViewModel.ListState state = awaitState();

        // Stations first, by rating, then the trains whose number or name matches, by name.
        assertEquals("sea", state.source);
        // Both stations contain the text. The trains match by name and are ordered by it: "Київ —
        // Львів" sorts before "Фастів — Київ" because К comes before Ф.
        assertEquals(List.of("Київ", "Київ-Волинський", "743", "6001"), names(state));
        NamedItem train = (NamedItem) state.stations.get(3);
        // id is the record's key, source is its third field and dateTo is its last.
        assertEquals("r6001", train.id);
        assertEquals("uzz", train.source);
        assertEquals("2024-12-31", train.dateTo);
    }

    @Test
    public void listsBookmarksAndRecentStationsWithTheirSavedRating() throws Exception {
        // setUp nulled the bookmark list, and getBookmarks is called before addBookmark. The same
        // holds for RecentStations.getCache before putStation below.
        Bookmarks.getBookmarks();
        STN pidzamche = station("3735");
        pidzamche.setRating(42);
        Bookmarks.addBookmark(pidzamche);
        model.selectSource(context, "", "bkm");
        StationListViewModel.ListState bookmarks = awaitState();
        assertEquals(List.of("Підзамче"), names(bookmarks));
        // The listed bookmark keeps the rating of 42 that it had when it was saved.
        assertEquals(42, ((STN) bookmarks.stations.get(0)).getRating());

        RecentStations.getCache();
        STN lviv = station("3740");
        lviv.setRating(1);
        STN volynskyi = station("26");
        volynskyi.setRating(20);
        RecentStations.putStation(lviv);
        RecentStations.putStation(volynskyi);
        model.selectSource(context, "", "rec");
        // Recent stations come out by saved rating, highest first: 20 before 1, even though Lviv
        // was stored first.
        assertEquals(List.of("Київ-Волинський", "Львів"), names(awaitState()));
    }

    private ShadowLocationManager locationManager(boolean gpsEnabled) {
        // Location permissions are granted, GPS is switched on or off per test, and the network
        // provider is always enabled.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager shadow = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, gpsEnabled);
        shadow.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        return shadow;
    }

    private static Location fix(String provider, double latitude, double longitude, long ageMillis) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The fix's time is the current time minus ageMillis, so the age decides whether the fix
        // counts as recent.
        location.setTime(Calendar.getInstance().getTimeInMillis() - ageMillis);
        return location;
    }

    @Test
    public void findsStationsWithinTenKilometresOfARecentGpsFix() throws Exception {
        ShadowLocationManager shadow = locationManager(true);
        // A GPS fix one second old, at the point where the Kyiv station lies according to the tag
        // checked below.
        shadow.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 50.4405, 30.4891, 1000));

        model.selectSource(context, "", "loc");
        StationListViewModel.ListState state = awaitState();

        // Nearest first; Vydubychi lies within 10 km in the cell to the east.
        assertEquals("loc", state.source);
        assertEquals(List.of("Київ", "Київ-Волинський", "Видубичі"), names(state));
        // The fix sits exactly on the first station, so its distance is 0 m. The decimal separator
        // in km depends on the locale, hence the [.,] in the pattern.
        assertEquals("Distance: 0 m", ((STN) state.stations.get(0)).getTag());
        assertTrue(((STN) state.stations.get(1)).getTag().matches("Distance: 2[.,]\\d km"));
    }

    @Test
    public void fallsBackToTheNetworkFixWhenTheGpsFixIsOld() throws Exception {
        ShadowLocationManager shadow = locationManager(true);
        // The GPS fix is 200 seconds old, so the search uses the one-second-old network fix in
        // Lviv instead.
        shadow.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 50.4405, 30.4891, 200000));
        shadow.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 49.8397, 23.9944, 1000));

        model.selectSource(context, "", "loc");
        assertEquals(List.of("Львів", "Підзамче"), names(awaitState()));
    }

    @Test
    public void searchesFromTheThirdLiveFixOnly() throws Exception {
        ShadowLocationManager shadow = locationManager(true);
        model.selectSource(context, "", "loc");
        shadow.simulateLocation(fix(LocationManager.GPS_PROVIDER, 49.8397, 23.9944, 0));
        shadow.simulateLocation(fix(LocationManager.GPS_PROVIDER, 49.8397, 23.9944, 0));
        // Two live fixes in Lviv publish nothing.
        assertNull(awaitState());

        shadow.simulateLocation(fix(LocationManager.GPS_PROVIDER, 50.4405, 30.4891, 0));
        // The third fix, in Kyiv, starts the search, and the Kyiv stations show that this fix was
        // the one used.
        assertEquals(List.of("Київ", "Київ-Волинський", "Видубичі"), names(awaitState()));
    }

    @Test
    public void clearingTheModelStopsTheLocationUpdates() {
        ShadowLocationManager shadow = locationManager(true);
        ViewModelStore store = new ViewModelStore();
        // The model is created through a ViewModelProvider so that clearing its store calls the
        // model's onCleared.
        StationListViewModel nearby = new ViewModelProvider(store, new ViewModelProvider.NewInstanceFactory())
                .get(StationListViewModel.class);
        nearby.selectSource(context, "", "loc");
        ShadowLooper.idleMainLooper();
        assertFalse(shadow.getLocationUpdateListeners().isEmpty());

        // As when the screen that owns the model goes for good.
        store.clear();
        // Once the store is cleared, no location update listener remains registered.
        assertTrue(shadow.getLocationUpdateListeners().isEmpty());
    }
}
