/*
 * Robolectric tests of the Map activity in its network and station modes, drawn through
 * CreatorImpl's map renderer, whose markers, polylines, camera and info window can be read and
 * tapped. setUp installs that renderer and registers Picasso's provider. It writes a storage file
 * trs-ua.json holding the one train built by trainOnItsWay and gives station 24 a photo in
 * StationCache. Data reaches the map from background work, so tests wait for markers with waitFor,
 * which alternates idling the main looper and real sleeps. tearDown presses back on the open map
 * and clears the storage property.
 */
package com.weldalin.uztrains.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;

import app.core.TrainPositionTracker;
import app.schedule.AppUtils;
import cache.StationCache;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.internal.CreatorImpl;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.PicassoProvider;
import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.STP;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.Supplier;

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
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MapTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Kept so that tearDown can close whatever map the test opened.
     */
    private Map map;

    /** Runs the main looper until the background work has given a result, for up to 20 s. */
    static <T> T waitFor(Supplier<T> result) throws InterruptedException {
        // Each round advances the looper's clock by 50 ms, then sleeps 50 ms of real time so
        // background threads can post; a null result means "not yet", any other value ends the
        // wait, and 400 rounds without one throw AssertionError.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T value = result.get();
            if (value != null) return value;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** The views under root whose text or description is the given one. */
    static ArrayList<View> find(View root, String text, int flags) {
        // The flags choose whether the text or the content description is matched, following
        // View.findViewsWithText.
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, flags);
        return found;
    }

    /** Train 91 left Kyiv (24) two minutes ago and reaches Kyiv-Volynskyi (26) in eight. */
    static JSONObject trainOnItsWay() throws Exception {
        // The stop times are built around the current time, so the train stays between its two
        // stops whenever the test runs.
        int now = AppUtils.parseDurationSeconds(TrainPositionTracker.formatNow());
        return new JSONObject()
                .put("a", "91|Київ – Львів|Столичний експрес|pass-fast|uz|pz||1")
                .put("b", "щоденно|||||2025-12-01")
                .put("c", "24|0|0|-1|" + (now - 2) + "|0|0|0~26|1|1|" + (now + 8) + "|-1|6|0|10~");
    }

    @Before
    public void setUp() throws Exception {
        // The renderer must be installed before a Map activity is built, since the map view is
        // created through it.
        CreatorImpl.install();
        // The platform installs the image loader's provider from the merged manifest.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The train file goes in its own folder, which the firebase.storage.dir property names for
        // the map's loading code.
        File storage = folder.newFolder("storage");
        Files.write(new File(storage, "trs-ua.json").toPath(),
                new JSONObject().put("91", trainOnItsWay()).toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.storage.dir", storage.getPath());
        // Kyiv-Pasazhyrskyi gets a photo.
        JSONObject stations = new JSONObject(AppUtils.readRawResource(RuntimeEnvironment.getApplication(), "stations"));
        stations.getJSONObject("24").put("r", "$wikis/commons/a/a0/Kyiv.jpg");
        StationCache.stationsCache = stations;
    }

    @After
    public void tearDown() {
        // Closes the map opened by the test, and the storage property is cleared so later test
        // classes do not read this folder.
        if (map != null) map.onBackPressed();
        System.clearProperty("firebase.storage.dir");
    }

    @Test
    public void networkMapShowsLinesStationsAndMovingTrains() throws Exception {
        // Type "network" asks for the whole network with its lines, stations and trains.
        map = Robolectric.buildActivity(Map.class, new Intent().putExtra("type", "network")).setup().get();
        CreatorImpl.MapDelegate renderer = CreatorImpl.lastMap();

        // Marker ids end in t for trains and s for stations; waiting for "91t" means the train
        // file has loaded.
        CreatorImpl.MarkerDelegate train = waitFor(() -> renderer.findMarker("91t"));
        // Two lines are drawn before any train is selected.
        assertEquals(2, renderer.polylines.size());
        CreatorImpl.MarkerDelegate station = renderer.findMarker("24s");
        assertNotNull(station);
        // The loaded network is in view, no longer under the loading overlay.
        assertEquals(View.GONE, map.binding.loadingView.getVisibility());
        // The camera has moved away from (0, 0), showing it was placed on the loaded network.
        assertNotEquals(new LatLng(0, 0), renderer.camera.target);
        LatLng placed = train.position;
        // The supplier returns null while the position is unchanged, so the wait ends only once
        // the train marker has moved.
        waitFor(() -> train.position.equals(placed) ? null : train.position);

        // A tap on the train highlights its route and shows it in the sheet.
        renderer.tapMarker(train);
        // The tap adds a third polyline for the chosen train's route.
        assertEquals(3, renderer.polylines.size());
        assertEquals("91", map.binding.title.getText().toString());
        // The sheet's X hides the sheet and leaves the map open.
        find(map.binding.bottomSheet, "close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).get(0).performClick();
        assertEquals(View.GONE, map.binding.bottomSheet.getVisibility());
        assertFalse(map.isFinishing());

        // Zoomed in, the stations button shows the stations; a tap on one shows its sheet and
        // the photo in its window, and the window opens the photo.
        map.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(station.position, 12));
        map.binding.stationsButton.performClick();
        assertTrue(station.visible);
        // The back button's dialog switches the same station markers, and says so.
        map.binding.backButton.performClick();
        // The switch is found by its English text, so this lookup depends on the default
        // resources.
        CompoundButton stations = (CompoundButton) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "Show the stations", View.FIND_VIEWS_WITH_TEXT).get(0);
        // Each toggle flips the visibility of the same marker the button showed.
        stations.toggle();
        assertFalse(station.visible);
        stations.toggle();
        assertTrue(station.visible);
        // The dialog is dismissed before tapping the marker, so the sheet and info window belong
        // to the map alone.
        ShadowDialog.getLatestDialog().dismiss();
        renderer.tapMarker(station);
        assertEquals("Kyiv-Pasazhyrskyi", map.binding.title.getText().toString());
        // The info window's image is visible because setUp gave station 24 a photo path.
        assertEquals(View.VISIBLE, renderer.infoWindow.findViewById(R.id.limage).getVisibility());
        // A tap on the info window starts PhotoViewer with a url extra.
        renderer.tapInfoWindow(station);
        Intent photo = shadowOf(map).getNextStartedActivity();
        assertEquals(PhotoViewer.class.getName(), photo.getComponent().getClassName());
        assertNotEquals(null, photo.getStringExtra("url"));
    }

    @Test
    public void stationMapShowsTheStationAndItsSheet() throws Exception {
        // The stop is given its id and the station parsed from StationCache's entry for 24.
        STP stop = new STP();
        stop.setId("24");
        stop.setStn(app.trains.StationListViewModel.parseStation(StationCache.stationsCache.getJSONObject("24"), false, true));
        // Type "station" with explicit coordinates, which the camera must show at zoom 12.
        map = Robolectric.buildActivity(Map.class, new Intent().putExtra("type", "station")
                .putExtra("station", stop).putExtra("lat", 50.4405).putExtra("lng", 30.4891)).setup().get();
        CreatorImpl.MapDelegate renderer = CreatorImpl.lastMap();

        CreatorImpl.MarkerDelegate station = waitFor(() -> renderer.findMarker("24s"));
        assertEquals(new LatLng(50.4405, 30.4891), renderer.camera.target);
        // Zoom is compared with a delta of 0, so it must be exactly 12.
        assertEquals(12, renderer.camera.zoom, 0);
        renderer.tapMarker(station);
        assertEquals(View.VISIBLE, map.binding.bottomSheet.getVisibility());
        assertEquals("Kyiv-Pasazhyrskyi", map.binding.title.getText().toString());
    }
}
