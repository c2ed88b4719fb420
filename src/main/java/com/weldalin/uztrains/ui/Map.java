/*
 * Hosts a Google Map whose mode comes from the static mapType, read from the "type" extra:
 * "station" shows one station from the "station", "lat" and "lng" extras, and "network" takes a
 * train and a travel flag. onCreate builds the binding, gets the MapLoadViewModel and TrainTracker
 * view models, requests the map through MapReadyCallback and attaches the button listeners.
 * applyMarkers draws a MapState's polylines and markers and tags them. createMarkerView and
 * onPolylineClick read those tags back to build info windows and bottom-sheet details. A Handler
 * drives a repeating speed refresh that the sheet methods and onDestroy cancel.
 */
package com.weldalin.uztrains.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import app.util.CommonUtils;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.STN;
import com.weldalin.uztrains.data.STP;
import com.weldalin.uztrains.data.TRN;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.view.WindowCompat;

import base.ViewHost;

import java.util.Objects;

import org.json.JSONObject;

import app.events.ClickHandler;
import app.events.OnClickDispatcher;

import app.model.StationItem;

import databinding.MapBinding;

import app.callbacks.ScheduleLoadListener;
import app.callbacks.ScreenObserver;

import app.schedule.AppUtils;

import app.callbacks2.MapClickListener;
import app.callbacks2.MapReadyCallback;

import app.trains.MapLoadViewModel;
import app.trains.TrackerViewModel;
import app.trains.TrainTracker;

public class Map extends ViewHost implements GoogleMap.OnPolylineClickListener {

    public MapBinding binding;
    public SupportMapFragment mapFragment;
    /**
     * Null until assigned; applyMapStyle and applyMarkers do nothing while it is null.
     */
    public GoogleMap googleMap = null;
    public MapLoadViewModel viewModel;
    public TrainTracker markerViewModel;
    public Marker selectedMarker;
    public MapLoadViewModel.SearchItem pendingRequest;
    /**
     * Created by showTrainInfo for its refresh loop. hideBottomSheet, showStationInfo,
     * onPolylineClick and onDestroy clear its pending callbacks to stop that loop.
     */
    public Handler handler;
    public boolean markersLoaded;
    /**
     * In network mode, station markers are shown only when both flags are true.
     */
    public boolean showTrains, showLabels;
    public STP station;
    public LatLng stationLatLng;
    /**
     * Static, so it is shared by every instance and kept after an activity ends. It is overwritten
     * only when extras are present, so a launch without extras keeps the previous value.
     */
    public static String mapType;
    public boolean travel;
    public TRN train;
    /**
     * Two-step state for createStationView: stationLoading alternates between passes, and
     * stationLoaded records whether the last image load succeeded.
     */
    public boolean stationLoading;
    public boolean stationLoaded;
    /**
     * Read by createMarkerView to resolve station tags; while it is null, station tags fall
     * through to the train check.
     */
    public MapLoadViewModel.MapState markerState;

    static {
        mapType = "";
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Clears the query, publishes an empty MapState and cancels any running load with
        // interruption, so no result arrives for a closed screen; onLowMemory does the same.
        if (viewModel != null) {
            viewModel.query = "";
            viewModel.state.setValue(new MapLoadViewModel.MapState());
            AsyncTask<String, Integer, Boolean> task = viewModel.loadTask;
            if (task != null) {
                task.cancel(true);
            }
        }
        if (markerViewModel != null) {
            markerViewModel.cancelTasks();
        }
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Core.applyTheme(this, true);
        binding = MapBinding.inflate(getLayoutInflater());
        setContentView(binding.root);
        Core.applyStatusBar(this, binding.root);
        // Lets content draw behind the system bars; showing the bottom sheet switches this to
        // true, and hideBottomSheet switches it back.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        Bundle args = getIntent().getExtras();
        if (args != null) {
            // The "" default keeps mapType non-null, so the equals checks here and later cannot
            // throw.
            mapType = args.getString("type", "");
            if (mapType.equals("station")) {
                station = args.getParcelable("station");
                // getDouble returns 0.0 for a missing key, so absent coordinates give LatLng(0,
                // 0).
                stationLatLng = new LatLng(
                        args.getDouble("lat"),
                        args.getDouble("lng")
                );
            }
            if (mapType.equals("network")) {
                train = args.getParcelable("trn");
                travel = args.getBoolean("travel");
            }
        }

        // Stays visible until updateMarkerVisibility hides it.
        binding.progress.setVisibility(View.VISIBLE);

        viewModel = new ViewModelProvider(this).get(MapLoadViewModel.class);
        markerViewModel = new ViewModelProvider(this).get(TrainTracker.class);

        // If the fragment is absent, the map is never requested and the lifecycle calls below are
        // not forwarded.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        if (mapFragment != null) {
            mapFragment.getMapAsync(new MapReadyCallback(this));
        }

        binding.searchButton.setOnClickListener(new app.callbacks.MenuClickListener(2, this));
        binding.locationButton.setOnClickListener(new app.callbacks.ButtonClickListener(2, this));
        binding.trainsButton.setOnClickListener(new OnClickDispatcher(4, this));
        binding.stationsButton.setOnClickListener(new app.callbacks.ActionClickListener(5, this));
        binding.sheetCloseButton.setOnClickListener(new app.callbacks.ViewClickListener(this, 4));
        binding.styleButton.setOnClickListener(new MapClickListener(this, 0));
        binding.backButton.setOnClickListener(new ClickHandler(5, this));
        binding.detailsButton.setOnClickListener(new ScheduleLoadListener(this, 4));

        // travel can be true only in network mode, where train comes from the "trn" extra that
        // this block reads.
        if (travel) {
            TrackerViewModel trackerViewModel = new ViewModelProvider(this).get(TrackerViewModel.class);
            trackerViewModel.stateData.observe(this, new ScreenObserver(2, this));
            // Every "t" is removed to get the tracker id, for example "t123" becomes "123", the
            // same key form createMarkerView uses.
            String id = train.getId().replace("t", "");
            TrainTracker.MapTrain mapTrain = markerViewModel.findTrain(id);
            if (mapTrain != null) {
                hideBottomSheet();
                // A non-empty source makes showTrainInfo skip its refresh loop.
                mapTrain.source = "my";
                showTrainInfo(mapTrain);
            }
        }

    }

    @Override
    public final void onPause() {
        super.onPause();
        if (mapFragment != null) {
            // The fragment's lifecycle calls are forwarded by hand here and in onResume,
            // onLowMemory and onDestroy.
            mapFragment.onPause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (mapFragment != null) {
            mapFragment.onResume();
        }
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        if (mapFragment != null) {
            mapFragment.onLowMemory();
        }
        if (viewModel != null) {
            viewModel.query = "";
            viewModel.state.setValue(new MapLoadViewModel.MapState());
            AsyncTask<String, Integer, Boolean> task = viewModel.loadTask;
            if (task != null) {
                task.cancel(true);
            }
        }
        if (markerViewModel != null) {
            markerViewModel.cancelTasks();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (mapFragment != null) {
            mapFragment.onDestroy();
        }
        if (handler != null) {
            // Dropping pending callbacks stops the speed refresh from touching views after
            // destruction.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * map_style pref, default 1. With 1, the style follows the night mode: 2 gives night,
     * 1 gives day, and anything else gives map_style. 3 and 4 set the map type with no style. 5
     * and 6 force the day or night style with map type 1. Any other value changes nothing.
     */
    public final void applyMapStyle() {
        if (googleMap != null) {
            int mapStyle = AppUtils.getIntPref("map_style", 1);
            if (mapStyle == 1) {
                MapStyleOptions options = MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style);
                if (AppCompatDelegate.getDefaultNightMode() == 2) {
                    options = MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style_night);
                }
                if (AppCompatDelegate.getDefaultNightMode() == 1) {
                    options = MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style);
                }
                googleMap.setMapStyle(options);
                // mapStyle is 1 in this branch, so the map type is 1, as in the 5 and 6 branches.
                googleMap.setMapType(mapStyle);
            } else if (mapStyle == 3 || mapStyle == 4) {
                googleMap.setMapType(mapStyle);
            } else if (mapStyle == 5) {
                googleMap.setMapStyle(
                        MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style_day)
                );
                googleMap.setMapType(1);
            } else if (mapStyle == 6) {
                googleMap.setMapStyle(
                        MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style_night)
                );
                googleMap.setMapType(1);
            }
        }
    }

    /**
     * Sets each station marker's visibility from the current state, then always hides the progress
     * bar, even when the state is null or has no stations. In network mode only the two toggles
     * count. Otherwise the map_markers pref, default 2, decides: 0 shows all, 1 shows only items
     * whose station isStation, 2 shows only items with trains, 3 hides all, and any other value
     * leaves visibility as it was.
     */
    public final void updateMarkerVisibility() {
        MapLoadViewModel.MapState state = viewModel.state.getValue();
        if (state != null && !state.stationsById.isEmpty()) {
            int mapMarkers;
            boolean show = showTrains && showLabels;
            mapMarkers = AppUtils.getIntPref("map_markers", 2);

            for (String key : state.stationsById.keySet()) {
                StationItem item = state.stationsById.get(key);
                if (item != null) {
                    if (mapType.equals("network")) {
                        if (item.marker != null) {
                            item.marker.setVisible(show);
                        }
                    } else {
                        if (mapMarkers == 0) {
                            item.marker.setVisible(true);
                        } else if (mapMarkers == 1) {
                            item.marker.setVisible(item.station.isStation());
                        } else if (mapMarkers == 2) {
                            // For example, an item with trainCount 0 is hidden and one with 3 is
                            // shown.
                            item.marker.setVisible(item.trainCount > 0);
                        } else if (mapMarkers == 3) {
                            item.marker.setVisible(false);
                        }
                    }
                }
            }

        }
        binding.progress.setVisibility(View.GONE);
    }

    /**
     * Polylines are paired with indexes and markers with names by position, so each pair of lists
     * must share order and the second list must have at least as many entries. Polyline tags hold
     * the index that onPolylineClick casts to Integer, and marker tags hold the station id plus
     * "s". Any exception is swallowed, so a failure partway leaves the shapes already added on the
     * map and skips updateMarkerVisibility, leaving the progress bar shown.
     */
    public final void applyMarkers(MapLoadViewModel.MapState state) {
        try {
            if (googleMap != null) {
                for (int i = 0; i < state.polylines.size(); i++) {
                    Polyline polyline = googleMap.addPolyline(state.polylines.get(i));
                    Object tag = state.indexes.get(i);
                    polyline.setTag(tag);
                }
                for (int i = 0; i < state.markers.size(); i++) {
                    Marker marker = googleMap.addMarker(state.markers.get(i));
                    StationItem item;
                    if (marker != null) {
                        String id = state.names.get(i);
                        // Station markers are tagged with their id plus an "s" suffix
                        marker.setTag(id + "s");
                        item = state.stationsById.get(id);
                        // Throws when a name has no StationItem; the catch below ends the loop
                        // there.
                        Objects.requireNonNull(item).marker = marker;
                    }
                }
                updateMarkerVisibility();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Undoes what the show methods set: hides and collapses the sheet, restores edge-to-edge
     * drawing and stops the speed refresh.
     */
    public final void hideBottomSheet() {
        binding.bottomSheet.setVisibility(View.GONE);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        BottomSheetBehavior.from(binding.bottomSheet).setState(BottomSheetBehavior.STATE_COLLAPSED);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Fills the sheet for a station; the subtitle is hidden and any speed refresh is stopped
     * first.
     */
    public final void showStationInfo(STN station) {
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
        binding.bottomSheet.setVisibility(View.VISIBLE);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        BottomSheetBehavior.from(binding.bottomSheet)
                .setState(BottomSheetBehavior.STATE_EXPANDED);
        binding.subtitle.setVisibility(View.GONE);
        binding.title.setText(station.getName());

        // Built only when the railway is set; otherwise the info text is cleared. For example,
        // category "A", division "B", a city "C" different from the name and tag "D" give "A,
        // B\nC\nD". An empty category drops the division too, and a city equal to the name is left
        // out.
        String label = "";
        if (station.getRailway() != null) {
            // Both lookups are compared with equals below, so they must not return null.
            String category = CommonUtils.getRailwayName(this, station.getRailway());
            String status = CommonUtils.getRailwayDivisionName(
                    this,
                    station.getRailway(),
                    station.getDirection()
            );
            String city = station.getCity();
            if (!category.equals("")) {
                label = label + category;
                if (!status.equals("")) {
                    label = label + ", " + status;
                }
            }
            if (city != null && !city.equals("") && !city.equals(station.getName())) {
                if (!label.equals("")) {
                    label = label + "\n" + city;
                } else {
                    label = label + city;
                }
            }
            if (station.getTag() != null && !station.getTag().equals("")) {
                if (!label.equals("")) {
                    label = label + "\n" + station.getTag();
                } else {
                    label = label + station.getTag();
                }
            }
        }
        binding.info.setText(label);
    }

    /**
     * Fills the sheet for a train with its number, its name and "class, speed" followed by the
     * speed string. The periodic refresh starts only when source is empty, so a train opened from
     * onCreate with source "my" shows a fixed speed.
     */
    public final void showTrainInfo(final TrainTracker.MapTrain train) {
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
        binding.bottomSheet.setVisibility(View.VISIBLE);
        BottomSheetBehavior.from(binding.bottomSheet)
                .setState(BottomSheetBehavior.STATE_EXPANDED);
        binding.title.setText(train.getNumber());
        binding.subtitle.setText(train.getName());
        binding.subtitle.setVisibility(View.VISIBLE);
        String label = CommonUtils.getTrainClassName(this, train)
                + ", " + train.speed + getString(R.string.spd);
        binding.info.setText(label);
        if (train.source.equals("")) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            // A Handler created without a looper binds to the calling thread's looper, so the
            // runnable runs on the thread that called showTrainInfo.
            handler = new Handler();
            // Refresh the selected train's speed every 5 seconds
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    // Reads the tracker's currently selected train rather than the parameter and
                    // reschedules itself only while one is selected, so a null selection ends the
                    // loop.
                    TrainTracker.MapTrain selected = markerViewModel.selectedTrain;
                    if (selected != null) {
                        String label = CommonUtils.getTrainClassName(Map.this, selected)
                                + ", " + selected.speed + getString(R.string.spd);
                        binding.info.setText(label);
                        handler.postDelayed(this, 5000L);
                    }
                }
            }, 5000L);
        }
    }

    /**
     * Builds a station's info window. The map_stn_name pref, default true, shows the name text
     * only when it is false. stationLoading flips on every call that has a URL, so the passes
     * alternate and the pass after the rendering one starts a fresh load. With no URL, neither
     * flag changes and the image area keeps its layout visibility.
     */
    public final View createStationView(
            final Marker marker,
            STN station
    ) {
        View view = getLayoutInflater().inflate(R.layout.marker_info_station, null, false);
        final ImageView image = (ImageView) view.findViewById(R.id.image);
        final RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.limage);

        if (!AppUtils.getBooleanPref("map_stn_name", true)) {
            TextView text = (TextView) view.findViewById(R.id.text);
            text.setText(station.getName());
            text.setVisibility(View.VISIBLE);
        }

        String url = CommonUtils.getStationImageUrl(station);

        if (url != null) {
            Picasso.get()
                    .load((String) null)
                    .into(image, null);
            layout.setVisibility(View.VISIBLE);
            // The first pass starts the image load and re-shows the info window when it
            // finishes; the second pass renders with the result of that load.
            if (stationLoading) {
                stationLoading = false;
                if (stationLoaded) {
                    Picasso.get()
                            .load(url)
                            .into(image, null);
                } else {
                    Picasso.get()
                            .load((String) null)
                            .into(image, null);
                }
                layout.setVisibility(View.VISIBLE);
            } else {
                stationLoading = true;
                Picasso.get()
                        .load(url)
                        .into(image, new Callback() {
                            @Override
                            public final void onSuccess() {
                                stationLoaded = true;
                                layout.setVisibility(View.VISIBLE);
                                marker.showInfoWindow();
                            }

                            @Override
                            public final void onError(Exception e) {
                                stationLoaded = false;
                                Picasso.get()
                                        .load((String) null)
                                        .into(image, null);
                                layout.setVisibility(View.VISIBLE);
                                marker.showInfoWindow();
                            }
                        });
            }
        }
        return view;
    }

    /**
     * Chooses an info window by mode and tag. In station mode every marker uses map.station,
     * whatever its tag. Otherwise a tag containing "s" is looked up in markerState with every "s"
     * removed, for example "42s" gives "42", and returns the station view or null; if markerState
     * is null the tag falls through. A tag containing "t" gets a train view, filled only when the
     * tracker finds the train. A tag with neither letter, or no tag, returns null.
     */
    public static View createMarkerView(
            Map map,
            final Marker marker
    ) {
        String id = ((String) marker.getTag());
        View view = null;
        if (id != null) {
            if (mapType.equals("station")) {
                view = map.createStationView(marker, map.station.getStn());
            } else {
                // A tag holding both letters takes the station path whenever markerState is set.
                if (id.contains("s")) {
                    MapLoadViewModel.MapState state = map.markerState;
                    if (state != null) {
                        StationItem item = state.stationsById.get(id.replace("s", ""));
                        if (item != null) {
                            view = map.createStationView(marker, item.station);
                        }
                        return view;
                    }
                }
                if (id.contains("t")) {
                    view = map.getLayoutInflater().inflate(R.layout.marker_info_train, null, false);
                    TrainTracker.MapTrain t = map.markerViewModel.findTrain(id.replace("t", ""));
                    if (t != null) {
                        ((TextView) view.findViewById(R.id.num)).setText(t.getNumber());
                        ((TextView) view.findViewById(R.id.name)).setText(t.getName());
                        ((TextView) view.findViewById(R.id.misc)).setText(
                                CommonUtils.getTrainClassName(map, t)
                                        + ", " + t.speed + map.getString(R.string.spd)
                        );
                    }
                }
            }
        }
        return view;
    }

    /**
     * Handles a polyline click: finds the line by the polyline's tag and fills the bottom sheet
     * with its details.
     */
    @Override
    public final void onPolylineClick(Polyline polyline) {
        Map mapScreen = this;
        MapLoadViewModel mapDetailsViewModel = mapScreen.viewModel;
        Object tag = polyline.getTag();
        // The tag must be the Integer set by applyMarkers; it indexes the router's lineNames
        // array.
        int index = (Integer) tag;
        JSONObject jSONObject = mapDetailsViewModel.router.lineNames.optJSONObject(index);
        MapLoadViewModel.SearchItem routeInfo;
        if (jSONObject != null) {
            routeInfo = new MapLoadViewModel.SearchItem();
            // optString gives "" and optInt gives 0 for a missing key, so an entry without "t" is
            // shown as index 0.
            routeInfo.code = jSONObject.optString("n");
            routeInfo.name = jSONObject.optString("d");
            routeInfo.index = jSONObject.optInt("t");
            routeInfo.localName = jSONObject.optString("u");
            routeInfo.altName = jSONObject.optString("rw");
        } else {
            routeInfo = null;
        }
        if (routeInfo != null) {
            // Replaced on each click that finds an entry; a click whose entry is absent leaves the
            // earlier request in place.
            mapScreen.pendingRequest = routeInfo;
            WindowCompat.setDecorFitsSystemWindows(mapScreen.getWindow(), true);
            mapScreen.binding.bottomSheet.setVisibility(View.VISIBLE);
            mapScreen.selectedMarker = null;
            Handler handler = mapScreen.handler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            // 3 is BottomSheetBehavior.STATE_EXPANDED, the same state the other show methods use.
            BottomSheetBehavior.from(mapScreen.binding.bottomSheet).setState(3);
            // The secondary panel is hidden while route details are shown.
            mapScreen.binding.subtitle.setVisibility(View.GONE);
            mapScreen.binding.title.setText(routeInfo.code);
            TextView detailsText = mapScreen.binding.info;
            int route = routeInfo.index;
            String str;
            // -1, and any value other than 0 to 9 and -2, gives an empty type line.
            if (route != -1) {
                if (route == 0) {
                    str = new StringBuilder("").append(mapScreen.getString(R.string.a7)).toString();
                } else if (route == 1) {
                    str = new StringBuilder("").append(mapScreen.getString(R.string.a8)).toString();
                } else if (route == 2) {
                    str = new StringBuilder("").append(mapScreen.getString(R.string.a9)).toString();
                } else if (route == 3) {
                    str = new StringBuilder("").append(mapScreen.getString(R.string.a10)).toString();
                } else if (route == 4) {
                    str = new StringBuilder("").append(mapScreen.getString(R.string.a11)).toString();
                } else if (route == 5) {
                    str = new StringBuilder("").append(mapScreen.getString(R.string.a12)).toString();
                } else if (route == 6) {
                    str = new StringBuilder("").append(mapScreen.getString(R.string.a13)).toString();
                } else if (route == 7) {
                    str = new StringBuilder("").append(mapScreen.getString(R.string.a14)).toString();
                } else if (route == 8) {
                    str = new StringBuilder("").append(mapScreen.getString(R.string.a15)).toString();
                } else if (route == 9) {
                    str = new StringBuilder("").append(mapScreen.getString(R.string.a16)).toString();
                } else if (route == -2) {
                    str = new StringBuilder("").append(mapScreen.getString(R.string.a18)).toString();
                } else {
                    str = "";
                }
            } else {
                str = "";
            }
            // The lines are the type text, then the name when it is non-empty, then the railway
            // name for altName; for example, index -1 with an empty name yields a leading newline
            // followed by the railway name.
            detailsText.setText(new StringBuilder(!routeInfo.name.equals("") ? new StringBuilder(str).append("\n").append(routeInfo.name).toString() : str).append("\n")
                    .append(CommonUtils.getRailwayName(mapScreen, routeInfo.altName)).toString());
        }
    }
}
