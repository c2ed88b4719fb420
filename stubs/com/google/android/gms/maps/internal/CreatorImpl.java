/*
 * Stand-in for the Google Play services map renderer, the module that play-services-maps 18.0.2
 * (SupportMapFragment, GoogleMap, Marker, Polyline, CameraUpdateFactory, BitmapDescriptorFactory)
 * loads from Play services under this class name. No registry serves the renderer and it cannot
 * run here. This plain stand-in implements the delegates the served client calls: it keeps
 * markers, polylines, the camera and the listeners, and calls the listeners back; it draws
 * nothing. Without Play services on the device the client finds no creator, so install() puts
 * this one where the client keeps it.
 */
package com.google.android.gms.maps.internal;

import android.graphics.Bitmap;
import android.location.Location;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.StreetViewPanoramaOptions;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Cap;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public final class CreatorImpl extends Binder implements zzf {
    /** Every map made since install(), newest last. */
    public static final List<MapDelegate> maps = new ArrayList<>();

    /** Makes the client use this stand-in: sets the creator the client caches. */
    public static void install() {
        maps.clear();
        try {
            for (Field field : zzca.class.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == zzf.class) {
                    field.setAccessible(true);
                    field.set(null, new CreatorImpl());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static MapDelegate lastMap() {
        return maps.isEmpty() ? null : maps.get(maps.size() - 1);
    }

    @Override public IBinder asBinder() { return this; }
    @Override public int zzd() { return 1; }
    @Override public ICameraUpdateFactoryDelegate zze() { return new CameraUpdateFactory(); }
    @Override public IMapFragmentDelegate zzf(IObjectWrapper activity) { return new MapFragmentDelegate(); }
    /**
     * Map views and street view get no delegate here, where the real renderer supplies one, so
     * only the map fragment works.
     */
    @Override public IMapViewDelegate zzg(IObjectWrapper context, GoogleMapOptions options) { return null; }
    @Override public IStreetViewPanoramaFragmentDelegate zzh(IObjectWrapper activity) { return null; }
    @Override public IStreetViewPanoramaViewDelegate zzi(IObjectWrapper context, StreetViewPanoramaOptions options) { return null; }
    @Override public com.google.android.gms.internal.maps.zzi zzj() { return new BitmapDescriptorFactory(); }
    @Override public void zzk(IObjectWrapper resources, int version) { }
    @Override public void zzl(IObjectWrapper resources, int version) { }

    /** A camera change; a NaN zoom keeps the current zoom. */
    public static final class CameraMove {
        public final LatLng target;
        public final float zoom;
        public final float zoomBy;

        CameraMove(LatLng target, float zoom, float zoomBy) {
            this.target = target;
            this.zoom = zoom;
            this.zoomBy = zoomBy;
        }
    }

    public static final class CameraUpdateFactory extends Binder implements ICameraUpdateFactoryDelegate {
        private static IObjectWrapper move(LatLng target, float zoom, float zoomBy) {
            return ObjectWrapper.wrap(new CameraMove(target, zoom, zoomBy));
        }

        @Override public IBinder asBinder() { return this; }
        /**
         * Only target and zoom are kept: applyCamera carries over the current tilt and bearing,
         * where the real map turns to the position's own.
         */
        @Override public IObjectWrapper newCameraPosition(CameraPosition position) { return move(position.target, position.zoom, 0); }
        @Override public IObjectWrapper newLatLng(LatLng target) { return move(target, Float.NaN, 0); }
        /**
         * The camera only centres on the bounds and keeps its zoom. The real map also zooms so the
         * bounds fit inside the padding, and padding and size are ignored here.
         */
        @Override public IObjectWrapper newLatLngBounds(LatLngBounds bounds, int padding) { return move(bounds.getCenter(), Float.NaN, 0); }
        @Override public IObjectWrapper newLatLngBoundsWithSize(LatLngBounds bounds, int width, int height, int padding) { return move(bounds.getCenter(), Float.NaN, 0); }
        @Override public IObjectWrapper newLatLngZoom(LatLng target, float zoom) { return move(target, zoom, 0); }
        /**
         * x and y are ignored, so the target stays put, where the real map pans by that many
         * pixels.
         */
        @Override public IObjectWrapper scrollBy(float x, float y) { return move(null, Float.NaN, 0); }
        @Override public IObjectWrapper zoomBy(float amount) { return move(null, Float.NaN, amount); }
        /**
         * The focus point is ignored. The zoom changes around the current target, not around the
         * given pixel as on the real map.
         */
        @Override public IObjectWrapper zoomByWithFocus(float amount, int x, int y) { return move(null, Float.NaN, amount); }
        @Override public IObjectWrapper zoomIn() { return move(null, Float.NaN, 1); }
        @Override public IObjectWrapper zoomOut() { return move(null, Float.NaN, -1); }
        @Override public IObjectWrapper zoomTo(float zoom) { return move(null, zoom, 0); }
    }

    /** Descriptors are kept as what they were made from: a bitmap, a name, a resource id or a hue. */
    public static final class BitmapDescriptorFactory extends Binder implements com.google.android.gms.internal.maps.zzi {
        @Override public IBinder asBinder() { return this; }
        @Override public IObjectWrapper zzd() { return ObjectWrapper.wrap("default"); }
        @Override public IObjectWrapper zze(float hue) { return ObjectWrapper.wrap(hue); }
        @Override public IObjectWrapper zzf(String assetName) { return ObjectWrapper.wrap(assetName); }
        @Override public IObjectWrapper zzg(Bitmap bitmap) { return ObjectWrapper.wrap(bitmap); }
        @Override public IObjectWrapper zzh(String fileName) { return ObjectWrapper.wrap(fileName); }
        @Override public IObjectWrapper zzi(String path) { return ObjectWrapper.wrap(path); }
        @Override public IObjectWrapper zzj(int resourceId) { return ObjectWrapper.wrap(resourceId); }
    }

    public static final class MapFragmentDelegate extends Binder implements IMapFragmentDelegate {
        public final MapDelegate map = new MapDelegate();

        MapFragmentDelegate() {
            maps.add(map);
        }

        @Override public IBinder asBinder() { return this; }

        @Override
        public IObjectWrapper onCreateView(IObjectWrapper inflater, IObjectWrapper container, Bundle state) {
            return ObjectWrapper.wrap(new FrameLayout(((LayoutInflater) ObjectWrapper.unwrap(inflater)).getContext()));
        }

        @Override public IGoogleMapDelegate getMap() { return map; }
        @Override public void onCreate(Bundle state) { }
        @Override public void onDestroy() { }
        @Override public void onDestroyView() { }
        @Override public void onEnterAmbient(Bundle state) { }
        @Override public void onExitAmbient() { }
        @Override public void onInflate(IObjectWrapper activity, GoogleMapOptions options, Bundle state) { }
        @Override public void onLowMemory() { }
        @Override public void onPause() { }
        @Override public void onResume() { }
        @Override public void onSaveInstanceState(Bundle state) { }
        @Override public void onStart() { }
        @Override public void onStop() { }
        @Override public boolean isReady() { return true; }

        /** Like the renderer, hands the map over on the main thread once it is ready. */
        @Override
        public void getMapAsync(final zzar callback) {
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    callback.zzb(map);
                } catch (android.os.RemoteException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    public static final class MapDelegate extends Binder implements IGoogleMapDelegate {
        public final List<MarkerDelegate> markers = new ArrayList<>();
        public final List<PolylineDelegate> polylines = new ArrayList<>();
        public CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
        public int mapType = 1;
        public MapStyleOptions style;
        public float minZoom = 2;
        /** The last info window the adapter built. */
        public View infoWindow;
        public zzi infoWindowAdapter;
        public zzat markerClick;
        public zzad infoWindowClick;
        public zzal mapClick;
        public zzbh polylineClick;
        public zzp cameraIdle;
        public zzt cameraMove;
        private int nextId;

        /** A tap on a shown marker: the click listener first, else its info window opens. */
        public void tapMarker(MarkerDelegate marker) throws android.os.RemoteException {
            if (!marker.visible) return;
            if (markerClick == null || !markerClick.zzb(marker)) marker.zzB();
        }

        public void tapInfoWindow(MarkerDelegate marker) throws android.os.RemoteException {
            if (marker.infoWindowShown && infoWindowClick != null) infoWindowClick.zzb(marker);
        }

        public void tapPolyline(PolylineDelegate polyline) throws android.os.RemoteException {
            if (polylineClick != null && polyline.clickable) polylineClick.zzb(polyline);
        }

        public void tapMap(LatLng point) throws android.os.RemoteException {
            if (mapClick != null) mapClick.zzb(point);
        }

        public MarkerDelegate findMarker(Object tag) {
            for (MarkerDelegate marker : markers) {
                if (tag.equals(ObjectWrapper.unwrap(marker.tag))) return marker;
            }
            return null;
        }

        /**
         * With no adapter set, no window is recorded, where the real map shows its default window.
         * If both adapter calls return null, infoWindow becomes null.
         */
        void showInfoWindow(MarkerDelegate marker) throws android.os.RemoteException {
            if (infoWindowAdapter == null) return;
            View view = ObjectWrapper.unwrap(infoWindowAdapter.zzb(marker));
            infoWindow = view != null ? view : ObjectWrapper.unwrap(infoWindowAdapter.zzc(marker));
        }

        private void applyCamera(IObjectWrapper update) throws android.os.RemoteException {
            CameraMove move = ObjectWrapper.unwrap(update);
            LatLng target = move.target != null ? move.target : camera.target;
            // Unlike the real map, nothing keeps the zoom between the min and max levels. For
            // example, at zoom 2 a zoomOut gives NaN, so the current 2 is used, and adding -1
            // gives 1, even with minZoom 2.
            float zoom = (Float.isNaN(move.zoom) ? camera.zoom : move.zoom) + move.zoomBy;
            camera = new CameraPosition(target, zoom, camera.tilt, camera.bearing);
            // Both listeners fire once, synchronously, inside the move call. The real map reports
            // moves as it animates and reports idle when the camera stops.
            if (cameraMove != null) cameraMove.zzb();
            if (cameraIdle != null) cameraIdle.zzb();
        }

        @Override public IBinder asBinder() { return this; }
        /**
         * Fixed at 21, where the real maximum depends on the map type and the place shown.
         */
        @Override public float getMaxZoomLevel() { return 21; }
        @Override public float getMinZoomLevel() { return minZoom; }
        @Override public int getMapType() { return mapType; }
        @Override public Location getMyLocation() { return null; }
        /**
         * No projection or UI-settings delegate is given, where the renderer supplies both. Client
         * calls that go through them have nothing behind them here.
         */
        @Override public IProjectionDelegate getProjection() { return null; }
        @Override public IUiSettingsDelegate getUiSettings() { return null; }
        @Override public CameraPosition getCameraPosition() { return camera; }
        @Override public void animateCamera(IObjectWrapper update) throws android.os.RemoteException { applyCamera(update); }
        @Override public void moveCamera(IObjectWrapper update) throws android.os.RemoteException { applyCamera(update); }

        @Override
        public void animateCameraWithCallback(IObjectWrapper update, zzd callback) throws android.os.RemoteException {
            applyCamera(update);
            // The camera jumps at once and the callback runs straight after, where the real map
            // calls back when the animation ends.
            if (callback != null) callback.zzc();
        }

        @Override
        public void animateCameraWithDurationAndCallback(IObjectWrapper update, int duration, zzd callback) throws android.os.RemoteException {
            // The duration is ignored, so this behaves exactly like animateCameraWithCallback.
            animateCameraWithCallback(update, callback);
        }

        @Override
        public void clear() {
            markers.clear();
            polylines.clear();
        }

        @Override
        public com.google.android.gms.internal.maps.zzx addMarker(MarkerOptions options) {
            MarkerDelegate marker = new MarkerDelegate(this, "m" + nextId++, options);
            markers.add(marker);
            return marker;
        }

        @Override
        public com.google.android.gms.internal.maps.zzad addPolyline(PolylineOptions options) {
            PolylineDelegate polyline = new PolylineDelegate(this, "pl" + nextId++, options);
            polylines.add(polyline);
            return polyline;
        }

        @Override public void setMapType(int type) { mapType = type; }
        @Override public boolean setMapStyle(MapStyleOptions options) { style = options; return true; }
        @Override public void setMinZoomPreference(float zoom) { minZoom = zoom; }
        @Override public void resetMinMaxZoomPreference() { minZoom = 2; }
        @Override public void setInfoWindowAdapter(zzi adapter) { infoWindowAdapter = adapter; }
        @Override public void setOnMarkerClickListener(zzat listener) { markerClick = listener; }
        @Override public void setOnInfoWindowClickListener(zzad listener) { infoWindowClick = listener; }
        @Override public void setOnMapClickListener(zzal listener) { mapClick = listener; }
        @Override public void setOnPolylineClickListener(zzbh listener) { polylineClick = listener; }
        @Override public void setOnCameraIdleListener(zzp listener) { cameraIdle = listener; }
        @Override public void setOnCameraMoveListener(zzt listener) { cameraMove = listener; }

        // Not used by the app: nothing to keep.
        @Override public void onCreate(Bundle state) { }
        @Override public void onDestroy() { }
        @Override public void onEnterAmbient(Bundle state) { }
        @Override public void onExitAmbient() { }
        @Override public void onLowMemory() { }
        @Override public void onPause() { }
        @Override public void onResume() { }
        @Override public void onSaveInstanceState(Bundle state) { }
        @Override public void onStart() { }
        @Override public void onStop() { }
        @Override public void setBuildingsEnabled(boolean enabled) { }
        @Override public void setContentDescription(String description) { }
        @Override public void setLatLngBoundsForCameraTarget(LatLngBounds bounds) { }
        @Override public void setLocationSource(ILocationSourceDelegate source) { }
        @Override public void setMaxZoomPreference(float zoom) { }
        @Override public void setMyLocationEnabled(boolean enabled) { }
        @Override public void setPadding(int left, int top, int right, int bottom) { }
        @Override public void setTrafficEnabled(boolean enabled) { }
        @Override public void setWatermarkEnabled(boolean enabled) { }
        @Override public void stopAnimation() { }
        @Override public boolean isBuildingsEnabled() { return false; }
        @Override public boolean isIndoorEnabled() { return false; }
        @Override public boolean isMyLocationEnabled() { return false; }
        @Override public boolean isTrafficEnabled() { return false; }
        @Override public boolean setIndoorEnabled(boolean enabled) { return false; }
        @Override public boolean useViewLifecycleWhenInFragment() { return false; }
        /**
         * Circles, ground overlays, polygons and tile overlays are not kept and get null
         * delegates, where the real map returns one for each shape added.
         */
        @Override public com.google.android.gms.internal.maps.zzl addCircle(CircleOptions options) { return null; }
        @Override public com.google.android.gms.internal.maps.zzo addGroundOverlay(GroundOverlayOptions options) { return null; }
        @Override public com.google.android.gms.internal.maps.zzr getFocusedBuilding() { return null; }
        @Override public com.google.android.gms.internal.maps.zzaa addPolygon(PolygonOptions options) { return null; }
        @Override public com.google.android.gms.internal.maps.zzag addTileOverlay(TileOverlayOptions options) { return null; }
        @Override public void getMapAsync(zzar callback) { }
        @Override public void setOnCameraChangeListener(zzn listener) { }
        @Override public void setOnCameraMoveCanceledListener(zzr listener) { }
        @Override public void setOnCameraMoveStartedListener(zzv listener) { }
        @Override public void setOnCircleClickListener(zzx listener) { }
        @Override public void setOnGroundOverlayClickListener(zzz listener) { }
        @Override public void setOnIndoorStateChangeListener(zzab listener) { }
        @Override public void setOnInfoWindowCloseListener(zzaf listener) { }
        @Override public void setOnInfoWindowLongClickListener(zzah listener) { }
        @Override public void setOnMapLoadedCallback(zzan callback) { }
        @Override public void setOnMapLongClickListener(zzap listener) { }
        @Override public void setOnMarkerDragListener(zzav listener) { }
        @Override public void setOnMyLocationButtonClickListener(zzax listener) { }
        @Override public void setOnMyLocationChangeListener(zzaz listener) { }
        @Override public void setOnMyLocationClickListener(zzbb listener) { }
        @Override public void setOnPoiClickListener(zzbd listener) { }
        @Override public void setOnPolygonClickListener(zzbf listener) { }
        @Override public void snapshot(zzbu callback, IObjectWrapper bitmap) { }
        @Override public void snapshotForTest(zzbu callback) { }
    }

    /** A marker (the client's Marker calls these under its own short names). */
    public static final class MarkerDelegate extends Binder implements com.google.android.gms.internal.maps.zzx {
        public final MapDelegate map;
        public final String id;
        public LatLng position;
        public String title;
        public String snippet;
        public IObjectWrapper icon;
        public IObjectWrapper tag;
        public float anchorU, anchorV, alpha, rotation, zIndex;
        public boolean draggable, flat, visible, infoWindowShown;

        MarkerDelegate(MapDelegate map, String id, MarkerOptions options) {
            this.map = map;
            this.id = id;
            position = options.getPosition();
            title = options.getTitle();
            snippet = options.getSnippet();
            icon = options.getIcon() != null ? options.getIcon().zza() : null;
            anchorU = options.getAnchorU();
            anchorV = options.getAnchorV();
            alpha = options.getAlpha();
            rotation = options.getRotation();
            zIndex = options.getZIndex();
            draggable = options.isDraggable();
            flat = options.isFlat();
            visible = options.isVisible();
        }

        @Override public IBinder asBinder() { return this; }
        @Override public float zzd() { return alpha; }
        @Override public float zze() { return rotation; }
        @Override public float zzf() { return zIndex; }
        @Override public int zzg() { return id.hashCode(); }
        @Override public IObjectWrapper zzh() { return tag; }
        @Override public LatLng zzi() { return position; }
        @Override public String zzj() { return id; }
        @Override public String zzk() { return snippet; }
        @Override public String zzl() { return title; }
        @Override public void zzm() { infoWindowShown = false; }
        @Override public void zzn() { map.markers.remove(this); }
        @Override public void zzo(float value) { alpha = value; }
        @Override public void zzp(float u, float v) { anchorU = u; anchorV = v; }
        @Override public void zzq(boolean value) { draggable = value; }
        @Override public void zzr(boolean value) { flat = value; }
        @Override public void zzs(IObjectWrapper value) { icon = value; }
        @Override public void zzt(float u, float v) { }
        @Override public void zzu(LatLng value) { position = value; }
        @Override public void zzv(float value) { rotation = value; }
        @Override public void zzw(String value) { snippet = value; }
        @Override public void zzx(IObjectWrapper value) { tag = value; }
        @Override public void zzy(String value) { title = value; }
        @Override public void zzz(boolean value) { visible = value; }
        @Override public void zzA(float value) { zIndex = value; }

        /** showInfoWindow: the adapter builds the window again, as on a device. */
        @Override
        public void zzB() throws android.os.RemoteException {
            infoWindowShown = true;
            map.showInfoWindow(this);
        }

        @Override public boolean zzC(com.google.android.gms.internal.maps.zzx other) { return other == this; }
        @Override public boolean zzD() { return draggable; }
        @Override public boolean zzE() { return flat; }
        @Override public boolean zzF() { return infoWindowShown; }
        @Override public boolean zzG() { return visible; }
    }

    /** A polyline (the client's Polyline calls these under its own short names). */
    public static final class PolylineDelegate extends Binder implements com.google.android.gms.internal.maps.zzad {
        public final MapDelegate map;
        public final String id;
        public List<LatLng> points;
        public List<PatternItem> pattern;
        public Cap startCap, endCap;
        public IObjectWrapper tag;
        public float width, zIndex;
        public int color, jointType;
        public boolean clickable, geodesic, visible;

        PolylineDelegate(MapDelegate map, String id, PolylineOptions options) {
            this.map = map;
            this.id = id;
            points = new ArrayList<>(options.getPoints());
            pattern = options.getPattern();
            startCap = options.getStartCap();
            endCap = options.getEndCap();
            width = options.getWidth();
            zIndex = options.getZIndex();
            color = options.getColor();
            jointType = options.getJointType();
            clickable = options.isClickable();
            geodesic = options.isGeodesic();
            visible = options.isVisible();
        }

        @Override public IBinder asBinder() { return this; }
        @Override public float zzd() { return width; }
        @Override public float zze() { return zIndex; }
        @Override public int zzf() { return color; }
        @Override public int zzg() { return jointType; }
        @Override public int zzh() { return id.hashCode(); }
        @Override public IObjectWrapper zzi() { return tag; }
        @Override public Cap zzj() { return endCap; }
        @Override public Cap zzk() { return startCap; }
        @Override public String zzl() { return id; }
        @Override public List<PatternItem> zzm() { return pattern; }
        @Override public List<LatLng> zzn() { return points; }
        @Override public void zzo() { map.polylines.remove(this); }
        @Override public void zzp(boolean value) { clickable = value; }
        @Override public void zzq(int value) { color = value; }
        @Override public void zzr(Cap value) { endCap = value; }
        @Override public void zzs(boolean value) { geodesic = value; }
        @Override public void zzt(int value) { jointType = value; }
        @Override public void zzu(List<PatternItem> value) { pattern = value; }
        @Override public void zzv(List<LatLng> value) { points = value; }
        @Override public void zzw(Cap value) { startCap = value; }
        @Override public void zzx(IObjectWrapper value) { tag = value; }
        @Override public void zzy(boolean value) { visible = value; }
        @Override public void zzz(float value) { width = value; }
        @Override public void zzA(float value) { zIndex = value; }
        @Override public boolean zzB(com.google.android.gms.internal.maps.zzad other) { return other == this; }
        @Override public boolean zzC() { return clickable; }
        @Override public boolean zzD() { return geodesic; }
        @Override public boolean zzE() { return visible; }
    }
}
