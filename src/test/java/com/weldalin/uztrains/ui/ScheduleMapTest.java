/*
 * Robolectric tests of the ScheduleMap screen through the renderer that CreatorImpl.install sets
 * up, whose markers, polylines and camera the tests inspect. Marker ids are a train number plus
 * "t" or a station id plus "s". The first test places a train between two stops, taps it for its
 * speed, follows it with the camera, opens the style and stations controls and refreshes it; the
 * second gives the train a follow-on train with a stop missing from the station data and expects
 * the map shown without that stop.
 */
package com.weldalin.uztrains.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import app.core.TrainLoader;

import com.google.android.gms.maps.internal.CreatorImpl;
import com.google.android.gms.maps.model.LatLng;
import com.weldalin.uztrains.data.TRN;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class ScheduleMapTest {
    /**
     * Kept so tearDown can close the screen after each test.
     */
    private ScheduleMap map;

    @Before
    public void setUp() {
        // Installed before each test so the screen's map comes from this renderer.
        CreatorImpl.install();
    }

    @After
    public void tearDown() {
        // Null when a test failed before building the screen.
        if (map != null) map.onBackPressed();
    }

    @Test
    public void routeMapShowsTheRouteAndTheTrainWhereItIsNowWithItsSpeed() throws Exception {
        // Parses the sample JSON into train 91, which MapTest.trainOnItsWay describes as being
        // between stops.
        TRN train = TrainLoader.parseTrainJson(RuntimeEnvironment.getApplication(), "91", MapTest.trainOnItsWay());
        map = Robolectric.buildActivity(ScheduleMap.class, new Intent().putExtra("trn", train)).setup().get();
        // lastMap returns the renderer created by the screen just built.
        CreatorImpl.MapDelegate renderer = CreatorImpl.lastMap();

        // The train marker appears only after loading, so MapTest.waitFor polls until the lookup
        // is non-null.
        CreatorImpl.MarkerDelegate marker = MapTest.waitFor(() -> renderer.findMarker("91t"));
        assertNotNull(renderer.findMarker("24s"));
        assertNotNull(renderer.findMarker("26s"));
        assertTrue(renderer.polylines.size() > 0);
        // On its way, the train stands between the two stops.
        LatLng from = new LatLng(50.4405, 30.4891);
        LatLng to = new LatLng(50.429, 30.454);
        assertNotEquals(from, marker.position);
        // Longitude must lie strictly between 30.454 and 30.4891, the two stops' longitudes.
        assertTrue(marker.position.longitude < from.longitude && marker.position.longitude > to.longitude);

        renderer.tapMarker(marker);
        String details = map.binding.detailsText.getText().toString();
        // The regex needs the text to end in ", " and a speed without a leading zero, so a zero
        // speed fails.
        assertTrue(details, details.matches(".*, [1-9][0-9]* km/h"));

        // Locate: the camera follows the tapped train.
        map.binding.locateButton.performClick();
        // Returns only once the camera target equals the train marker's position.
        MapTest.waitFor(() -> marker.position.equals(renderer.camera.target) ? marker : null);

        // Each button does what it is labelled.
        MapTest.find(map.binding.root, "map style", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).get(0).performClick();
        // The style control must open a dialog with a "Map style" text.
        assertFalse(MapTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Map style", View.FIND_VIEWS_WITH_TEXT).isEmpty());
        ShadowDialog.getLatestDialog().dismiss();
        MapTest.find(map.binding.root, "stations", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION).get(0).performClick();
        // The stations control opens a popup whose first entry is the all-stations choice.
        assertEquals("All stations and stops", ShadowPopupMenu.getLatestPopupMenu().getMenu().getItem(0).getTitle().toString());

        // Refresh places the train again, with a new marker in place of the old one.
        map.binding.refreshButton.performClick();
        assertFalse(map.isFinishing());
        // Waits for a marker under the same id "91t" that is a different object from the one
        // tapped.
        MapTest.waitFor(() -> renderer.findMarker("91t") != marker ? renderer.findMarker("91t") : null);
        // The tapped marker must be removed, not left next to the new one.
        assertFalse(renderer.markers.contains(marker));
    }

    @Test
    public void aFollowOnTrainWithAStopOutsideTheStationDataStillShowsTheMapWithItsStations() throws Exception {
        TRN train = TrainLoader.parseTrainJson(RuntimeEnvironment.getApplication(), "91", MapTest.trainOnItsWay());
        // The follow-on train stops at 999999, which no station of the data holds.
        train.setNext_train(TrainLoader.parseTrainJson(RuntimeEnvironment.getApplication(), "6101", new JSONObject()
                .put("a", "6101|Київ-Волинський – Підзамче||sub|uzz|pz||3")
                .put("b", "щоденно|2025-12-01|2030-12-31|||20251201")
                .put("c", "26|0|0|-1|600|0|0|0~999999|1|1|610|612|3|2|10~3735|2|2|700|-1|540|0|100~")));
        // Passes only the main train; its follow-on rides along inside it.
        map = Robolectric.buildActivity(ScheduleMap.class, new Intent().putExtra("trn", train)).setup().get();
        CreatorImpl.MapDelegate renderer = CreatorImpl.lastMap();

        // Station 3735 belongs to the follow-on train, so its marker means that train was drawn
        // too.
        MapTest.waitFor(() -> renderer.findMarker("3735s"));
        // The progress bar gone and the map container visible show loading finished despite the
        // unknown stop.
        assertEquals(View.GONE, map.binding.progressBar.getVisibility());
        assertEquals(View.VISIBLE, map.binding.mapContainer.getVisibility());
        assertNotNull(renderer.findMarker("24s"));
        assertNotNull(renderer.findMarker("26s"));
        // The stop 999999 has no station data and gets no marker.
        assertNull(renderer.findMarker("999999s"));
    }
}
