/*
 * Sets up the map screen once the Google map is ready. It stores the map on the Map screen,
 * applies the style, and installs the info window, map click, marker click, polyline and camera
 * listeners, each holding the same Map. It then acts on the static map type. In "network" mode it
 * posts a runnable to a Handler. In "station" mode it centres the camera on the station at zoom
 * 12, adds a flat station marker and hides the loading view.
 */
package app.callbacks2;

import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.g2_2;

import app.callbacks.MapClickHandler;
import app.callbacks.RouteListAdapter;
import app.events.ViewActionHandler;
import app.listeners.CompositeCallback;
import app.schedule.AppUtils;
import app.schedule.MapMarkers;

import com.weldalin.uztrains.ui.Map;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class MapReadyCallback implements OnMapReadyCallback {

    public final Map map;

    public MapReadyCallback(Map map) {
        this.map = map;
    }

    @Override
    public final void onMapReady(GoogleMap wrapper) {
        Map map = this.map;
        // Stored first, since every later call here and every listener reaches the map through
        // this field.
        map.googleMap = wrapper;

        map.applyMapStyle();

        // Map delegate calls are remote; failures are rethrown unchecked.
        map.googleMap.setInfoWindowAdapter(new MapMarkerViewAdapter(map));
        map.googleMap.setOnInfoWindowClickListener(new ViewActionHandler(6, map));

        // Mode 1 makes the close button stop following, clear the map and hide the bottom sheet.
        map.binding.closeButton.setOnClickListener(
                new MapClickListener(map, 1));

        map.googleMap.setOnMapClickListener(new MapClickHandler(map));
        map.googleMap.setOnMarkerClickListener(new CompositeCallback(map));
        map.googleMap.setOnPolylineClickListener(map);

        map.googleMap.setOnCameraIdleListener(new MapUpdateCallback(map));
        map.googleMap.setOnCameraMoveListener(new RouteListAdapter(3, map));

        // Map.mapType is static and read with equals, so it must not be null here; the network and
        // station checks are independent.
        if (Map.mapType.equals("network")) {
            new Handler().post(new g2_2(2, map));
        }

        if (Map.mapType.equals("station") && map.googleMap != null) {
            try {
                LatLng target = map.stationLatLng;
                // A null stationLatLng throws here. The catch below logs it and hides the loading
                // view; no camera move or marker happens.
                map.googleMap.moveCamera(
                        CameraUpdateFactory.newCameraPosition(
                                new CameraPosition(
                                        target, 12, 0, 0)));

                // Flat makes the marker lie on the map surface, so it rotates and tilts with the
                // map instead of facing the camera.
                MarkerOptions options = new MarkerOptions();
                options.position(map.stationLatLng);
                options.flat(true);

                options.icon(MapMarkers.createStationMarker(
                        map, map.station.getStn(), true, false, false, false));
                // The anchor is 0.5 across in both cases, and 0.75 down when "show_names" is on
                // (default true), 0.5 otherwise.
                if (AppUtils.getBooleanPref("show_names", true)) {
                    options.anchor(0.5F, 0.75F);
                } else {
                    options.anchor(0.5F, 0.5F);
                }

                Marker marker = map.googleMap.addMarker(options);
                if (marker != null) {
                    // The tag is the station id with "s" appended, so an id of 42 gives "42s".
                    marker.setTag(map.station.getId() + "s");
                }

                // Reached only if every step above succeeds, since any exception skips straight to
                // the catch.
                map.binding.loadingView.setVisibility(View.GONE);
            } catch (Exception e) {
                Log.e("MapReadyCallback", "Could not show station on map", e);
                map.binding.loadingView.setVisibility(View.GONE);
            }
        }
    }
}
