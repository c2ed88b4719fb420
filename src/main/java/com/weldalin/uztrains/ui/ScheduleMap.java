/*
 * Shows a train's route on a Google map. onCreate reads the train from the launching intent,
 * creates two activity-scoped view models and requests the map asynchronously through
 * ScheduleMapReadyCallback. populateMarkers draws the state's polylines and station markers. It
 * tags each station marker with its stop id plus "s" and stores the marker in stationsById, and
 * createInfoWindow later reads those tags to build the popup for a marker, looking up tags
 * containing "t" as trains instead. populateMarkers and applyMapStyle do nothing while googleMap
 * is null. Back and low memory both replace the map state with an empty one and cancel pending
 * loads and tracker tasks.
 */
package com.weldalin.uztrains.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.STN;
import com.weldalin.uztrains.data.STP;
import com.weldalin.uztrains.data.TRN;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.squareup.picasso.Picasso;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.WindowCompat;

import base.ViewHost;

import java.util.ArrayList;

import app.callbacks.ActionClickListener;
import callbacks.ActivityClickListener;
import callbacks.ContextClickListener;
import callbacks.MapCloseClickListener;
import callbacks.MapIdClickListener;
import app.callbacks2.LayoutVisibilityCallback;
import app.callbacks2.ScheduleMapClickListener;
import app.callbacks2.ScheduleMapReadyCallback;
import app.events.OnClickDispatcher;
import app.schedule.AppUtils;
import app.trains.ScheduleMapViewModel;
import app.trains.ScheduleMapViewModel.ScheduleMapState;
import app.trains.TrainTracker;
import app.util.CommonUtils;

import app.model.StationItem;

import databinding.ScheduleMapBinding;

public class ScheduleMap extends ViewHost {

    public static final int NO_MODE = 0x0;
    public com.weldalin.uztrains.data.TRN train;
    public GoogleMap googleMap = null;
    public ScheduleMapBinding binding;
    public Marker marker;
    /**
     * Every callback or message still queued on this handler is dropped in onDestroy.
     */
    public android.os.Handler handler;
    public ScheduleMapViewModel mapViewModel;
    public TrainTracker trainViewModel;
    /**
     * Read by createInfoWindow to find station items by id; while it is null, station popups are
     * not built.
     */
    public ScheduleMapState mapState;

    public com.google.android.gms.maps.SupportMapFragment mapFragment;
    public boolean initialized;
    /**
     * Together these drive the station image load in createInfoWindow: iconLoading flips on each
     * station popup that has an image URL, and iconCached decides whether the following pass loads
     * the URL again.
     */
    public boolean iconLoading, iconCached;


    // Custom infoWindow layout

    public static View createInfoWindow(ScheduleMap trainMapDisplay, Marker tag) {
        // Builds the popup view for a marker from its String tag; a tag of another type fails the
        // cast. Null is returned for an untagged marker, a tag with neither "s" nor "t", or a
        // station id that mapState lacks. A tag containing both letters ends with the train popup,
        // because that branch runs second.
        View container = null;
        String reason = (String) tag.getTag();
        if (reason != null) {
            ScheduleMapState state = trainMapDisplay.mapState;
            if (reason.contains("s") && state != null) {
                // Tag "1234s" is looked up as "1234"; replace removes every "s" in the tag.
                StationItem stationItem = state.stationsById.get(reason.replace("s", ""));
                if (stationItem != null) {
                    STN station = stationItem.station;
                    // Inflated with a null parent, so the popup carries no layout params from a
                    // container.
                    container = trainMapDisplay.getLayoutInflater().inflate(R.layout.marker_info_station, null, false);
                    ImageView imageTr = container.findViewById(R.id.image);
                    RelativeLayout layout = container.findViewById(R.id.limage);
                    // The name text is made visible only when the "map_stn_name" preference is
                    // false; with its default of true it keeps its layout visibility.
                    if (!AppUtils.getBooleanPref("map_stn_name", true)) {
                        TextView name = container.findViewById(R.id.text);
                        name.setText(station.getName());
                        name.setVisibility(View.VISIBLE);
                    }

                    String imgLink;
                    // Image handling runs only when CommonUtils yields a URL; otherwise the image
                    // frame keeps its layout visibility.
                    if ((imgLink = CommonUtils.getStationImageUrl(station)) != null) {
                        // Loading a null path makes Picasso cancel any request still bound to this
                        // image view before the frame is shown.
                        Picasso.get().load((String) null).into(imageTr, null);
                        layout.setVisibility(View.VISIBLE);
                        // Alternates between calls. When no load is marked in progress, the flag
                        // is set and an asynchronous load starts with LayoutVisibilityCallback,
                        // which is given the frame, marker and image view. The next call clears
                        // the flag and loads the URL again only if iconCached is set.
                        if (trainMapDisplay.iconLoading) {
                            trainMapDisplay.iconLoading = false;
                            if (trainMapDisplay.iconCached) {
                                Picasso.get().load(imgLink).into(imageTr, null);
                            } else {
                                Picasso.get().load((String) null).into(imageTr, null);
                            }
                            layout.setVisibility(View.VISIBLE);
                        } else {
                            trainMapDisplay.iconLoading = true;
                            Picasso.get().load(imgLink).into(imageTr, new LayoutVisibilityCallback(trainMapDisplay, layout, tag, imageTr));
                        }
                    }
                }
            }
            if (reason.contains("t")) {
                // The train popup is inflated even when the id is not found; its text views then
                // keep their layout values.
                container = trainMapDisplay.getLayoutInflater().inflate(R.layout.marker_info_train, null, false);
                // Stripping "t" gives the id passed to findTrain, for example "t42" becomes "42";
                // trainViewModel is set in onCreate.
                TrainTracker.MapTrain mapTrain = trainMapDisplay.trainViewModel.findTrain(reason.replace("t", ""));
                if (mapTrain != null) {
                    ((TextView) container.findViewById(R.id.num)).setText(mapTrain.getNumber());
                    ((TextView) container.findViewById(R.id.name)).setText(mapTrain.getName());
                    ((TextView) container.findViewById(R.id.misc)).setText(CommonUtils.getTrainClassName(trainMapDisplay, mapTrain) + ", " + mapTrain.speed + trainMapDisplay.getString(R.string.spd));
                }
            }
        }
        return container;
    }


    /**
     * Draws the state's polylines and then its station markers once googleMap exists. Any
     * exception is swallowed, so a failure midway leaves the shapes already added on the map and
     * skips applyMarkerVisibility.
     */
    public final void populateMarkers(ScheduleMapState mapState) {
        try {
            if (googleMap != null) {

                // Show polyline if present

                for (int i = 0; i < mapState.polylines.size(); i++) {
                    googleMap.addPolyline(mapState.polylines.get(i));
                }

                // Show markers

                ArrayList<STP> queue = new ArrayList<>(train.getStops());
                // The following train's stops are appended after this train's, so the queue covers
                // both trains in that order.
                if (train.getNext_train() != null) {
                    queue.addAll(train.getNext_train().getStops());
                }
                // Stops without a station get no marker, so they take no place here either.
                for (int i = queue.size() - 1; i >= 0; i--) if (queue.get(i).getStn() == null) queue.remove(i);
                // Markers are paired with stops by position: marker i gets the id of the i-th stop
                // that has a station, so mapState.markers must be built in that same order. With
                // more markers than such stops, get throws and the catch ends drawing; with fewer,
                // the extra stops get no marker.
                for (int i = 0; i < mapState.markers.size(); i++) {
                    String stationId = queue.get(i).getId();
                    Marker marker = googleMap.addMarker(mapState.markers.get(i));
                    if (marker != null) {
                        // The "s" suffix is what createInfoWindow looks for and strips to get the
                        // id back; id "17" becomes tag "17s".
                        marker.setTag(stationId + "s");
                        // An id missing from stationsById makes this line throw, which also ends
                        // drawing through the catch.
                        mapState.stationsById.get(stationId).marker = marker;
                    }
                }
                // Runs once all markers exist; it reads the view model's current state rather than
                // the state passed in here.
                applyMarkerVisibility();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Applies the "map_markers" preference (default 2): 0 shows all, 1 only real stations, 2 only
     * items whose count is above 0 (departure, arrival and transfer), 3 none. Any other value
     * leaves markers as they are. The progress bar is hidden and the map shown even when there is
     * no state.
     */
    public final void applyMarkerVisibility() {
        // Reads the view model directly, so mapViewModel must already be set, as onCreate does
        // when a train is present.
        final ScheduleMapState state = mapViewModel.state.getValue();
        if (state != null && !state.stationsById.isEmpty()) {
            int mode = AppUtils.getIntPref("map_markers", 2);
            for (String stationId : state.stationsById.keySet()) {
                StationItem item = state.stationsById.get(stationId);
                // Items whose marker was never added are skipped, whatever the mode.
                if (item != null && item.marker != null) {
                    if (mode == 0) { // ALL
                        item.marker.setVisible(true);
                    } else if (mode == 1) { // STATIONS
                        item.marker.setVisible(item.station.isStation());
                    } else if (mode == 2) { // STOPS
                        item.marker.setVisible(item.trainCount > 0);
                    } else if (mode == 3) { // NONE
                        item.marker.setVisible(false);
                    }
                }
            }
        }
        this.binding.progressBar.setVisibility(View.GONE);
        this.binding.mapContainer.setVisibility(View.VISIBLE);
    }


    /**
     * The "map_style" preference (default 1) works as follows. 1 follows
     * the night mode. 3 and 4 go straight to setMapType. 5 and 6 force the day or night
     * style with map type 1. Other values change nothing.
     */
    public final void applyMapStyle() {
        if (googleMap != null) {
            int mode = AppUtils.getIntPref("map_style", 1);
            // The style follows AppCompatDelegate's default night mode: MODE_NIGHT_YES (2) picks
            // map_style_night, and MODE_NIGHT_NO (1) or any other mode keeps map_style.
            if (mode == 1) { // By app theme
                // Specify that the theme is Auto until Dark or Light is set specifically
                MapStyleOptions autoStyle = MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style);
                MapStyleOptions style = autoStyle;

                // Get light and Dark styled map.
                if (AppCompatDelegate.getDefaultNightMode() == 2) { // Dark theme
                    MapStyleOptions darkStyle = MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style_night);
                    style = darkStyle;
                }
                if (AppCompatDelegate.getDefaultNightMode() == 1) { // Light theme
                    MapStyleOptions lightStyle = MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style);
                    style = lightStyle;
                }
                googleMap.setMapStyle(style);
                // mode is 1 here, which is GoogleMap's normal map type.
                googleMap.setMapType(mode);
            } else if (mode == 3 || mode == 4) {
                // GoogleMap types 3 and 4 are terrain and hybrid; no style is set in this branch.
                googleMap.setMapType(mode);
            } else if (mode == 5) {
                // Mode 5 uses map_style_day, a different resource from the map_style that mode 1
                // uses.
                MapStyleOptions lightStyle = MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style_day);
                googleMap.setMapStyle(lightStyle);
                googleMap.setMapType(1);
            } else if (mode == 6) {
                MapStyleOptions darkStyle = MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style_night);
                googleMap.setMapStyle(darkStyle);
                googleMap.setMapType(1);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // After the super call, the current state is marked not loading. It is then replaced by an
        // empty state, the query is cleared and any pending load and tracker tasks are cancelled
        // before finishing.
        super.onBackPressed();
        if (mapViewModel != null) {
            ScheduleMapState state = mapViewModel.state.getValue();
            if (state != null) {
                state.loading = false;
            }
        }

        if (mapViewModel != null) {
            mapViewModel.query = "";
            mapViewModel.state.setValue(new ScheduleMapState());
            if (mapViewModel.loadTask != null) {
                mapViewModel.loadTask.cancel(true);
            }
        }
        if (trainViewModel != null) {
            trainViewModel.cancelTasks();
        }
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Core.applyTheme(this, true);

        // Bind UI
        binding = ScheduleMapBinding.inflate(getLayoutInflater());
        setContentView(binding.root);

        Core.applyStatusBar(this, binding.root);
        // Lets content draw edge to edge, behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        // The train comes from the "trn" parcelable extra; with no extras or no such value, train
        // stays null.
        if (getIntent().getExtras() != null) {
            train = getIntent().getExtras().getParcelable("trn");
        }

        // With no train the screen closes and Main is started instead. The view models and map
        // fragment then stay null, and the back, lifecycle and low-memory methods check them for
        // null.
        if (train == null) {
            finish();
            startActivity(new Intent(this, Main.class));
        } else {
            // The progress bar stays up until applyMarkerVisibility hides it and shows the map
            // container.
            binding.progressBar.setVisibility(View.VISIBLE);
            // Both view models come from a provider scoped to this activity, so they are kept
            // across configuration changes.
            trainViewModel = new ViewModelProvider(this).get(TrainTracker.class);
            mapViewModel = new ViewModelProvider(this).get(ScheduleMapViewModel.class);
            try {
                // The map fragment must be declared in the layout under R.id.map; if it is absent
                // or the lookup throws, no map is requested.
                mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
                if (mapFragment != null) {
                    mapFragment.getMapAsync(new ScheduleMapReadyCallback(this));
                }
            } catch (Exception ignored) {
            }

            binding.closeButton.setOnClickListener(new MapCloseClickListener(this, 3));
            binding.stationsButton.setOnClickListener(new ScheduleMapClickListener(this, 0));
            binding.trainsButton.setOnClickListener(new MapIdClickListener(3, this));
            binding.styleButton.setOnClickListener(new OnClickDispatcher(5, this));
            binding.settingsButton.setOnClickListener(new ActionClickListener(7, this));


            binding.locateButton.setOnClickListener(new ContextClickListener(this, 7));
            binding.refreshButton.setOnClickListener(new ActivityClickListener(this, 5));
        }

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The fragment's lifecycle calls are forwarded here and in onLowMemory, onPause and
        // onResume.
        if (mapFragment != null) mapFragment.onDestroy();
        if (handler != null) {
            // A null token removes every pending callback and message, so nothing posted to the
            // handler runs after destruction.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        if (mapFragment != null) mapFragment.onLowMemory();

        // The same reset as onBackPressed, except the old state is not marked as not loading and
        // the activity keeps running.
        if (mapViewModel != null) {
            mapViewModel.query = "";
            mapViewModel.state.setValue(new ScheduleMapState());
            if (mapViewModel.loadTask != null) {
                mapViewModel.loadTask.cancel(true);
            }
        }

        if (trainViewModel != null) {
            trainViewModel.cancelTasks();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (mapFragment != null) mapFragment.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (mapFragment != null) mapFragment.onResume();
    }
}
