/*
 * Serves many unrelated callbacks from one class. Each callback casts target to the object it
 * serves: the search fragment, the photo screen, the station menu dialog, the train loader, the
 * schedule map, the map screen, the nearest-station finder or a result row. The two onResult
 * overloads are told apart by argument type. The Boolean one comes from the connectivity check,
 * and the Object one from the executor's background result.
 */
package app.events;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.NotificationCallback;
import app.callbacks.StationChoice;
import app.callbacks.StationPickerDialog;
import app.callbacks.RouteListAdapter;
import app.callbacks.StationMenuDialog;
import app.callbacks2.InfoTrainPhotoMenuListener;
import app.adapters.ItemClickListener;
import app.adapters.ItemLongClickListener;
import app.core.ExecutorHolder;
import app.core.NearestStationFinder;
import app.core.TrainLoader;
import app.listeners.SearchFragment;
import app.model.PhotoRef;
import app.model.StationItem;
import app.schedule.ConnectivityChecker;
import app.schedule.UzdCache;
import app.util.CommonUtils;
import com.weldalin.uztrains.data.STN;
import com.weldalin.uztrains.ui.InfoTrainPhoto;
import com.weldalin.uztrains.ui.Map;
import com.weldalin.uztrains.ui.PhotoViewer;
import com.weldalin.uztrains.ui.ScheduleMap;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;


import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

public final class ViewActionHandler implements NotificationCallback, ItemClickListener, StationPickerDialog.StationSelectionListener,
        ExecutorHolder.ResultCallback, ConnectivityChecker.ConnectivityCallback, ItemLongClickListener,
        GoogleMap.OnCameraMoveListener, GoogleMap.OnInfoWindowClickListener {

    /**
     * Every callback casts this without a check, so a callback fired on a handler built for
     * another target class throws ClassCastException.
     */
    public final Object target;
    public final int type;

    public ViewActionHandler(int type, Object target) {
        this.target = target;
        this.type = type;
    }

    /**
     * Passes the picked station on to the search fragment's own listener.
     */
    @Override public final void onSelectionChanged(StationChoice label) {
        ((SearchFragment) target).listener.onStationSelected(label);
    }

    /**
     * Long press on a photo in the photo screen. The method returns silently unless a Firebase
     * user is signed in.
     */
    @Override public final void onItemLongClick(View view, int position) {
        InfoTrainPhoto fragment = ((InfoTrainPhoto) target);
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) return;
        // requireNonNull throws if the recycler has no adapter. The adapter is then read as a
        // PhotoAdapter and indexed by the pressed position.
        RecyclerView.Adapter adapter = fragment.viewBinding.recycler.getAdapter();
        Objects.requireNonNull(adapter);
        final PhotoRef photoRef = ((PhotoAdapter) adapter).items.get(position);
        if (photoRef == null) return;
        // the delete entry is offered for the uploader's own photos, or for all photos when the flag is set
        boolean flag = UzdCache.synced || photoRef.uid.equals(user.getUid());
        if (flag) {
            PopupMenu menu = new PopupMenu(fragment, view);
            final Menu menuBuilder = menu.getMenu();
            // Adds one entry in group 2 with id 0. The menu listener is given the photo and its
            // position so it can act on that exact item.
            menuBuilder.add(2, 0, 0, com.weldalin.uztrains.R.string.delpho);
            menu.setOnMenuItemClickListener(new InfoTrainPhotoMenuListener(fragment, photoRef, position));
            if (menuBuilder.size() > 0) {
                // show the popup; it needs an anchor view
                menu.show();
            }
        }
    }

    @Override public final void onItemClick(View view, int position) {
        StationMenuDialog dialog = ((StationMenuDialog) target);
        final TrainLoader.SearchResult result = dialog.model.results.getValue();
        // The tap is accepted only when results exist and the position is below the station count.
        // For example, position 3 with three stations is rejected.
        if (result != null && result.stations.size() > 0 && position < result.stations.size()) {
            Object obj = result.stations.get(position);
            // Only STN entries act, and only while the dialog is showing, so a tap after dismissal
            // does nothing.
            if (obj instanceof STN && dialog.isShowing()) {
                // onClose runs and the dialog is dismissed before the station is delivered to the
                // listener.
                dialog.listener.onClose();
                dialog.dismiss();
                STN station = (STN) obj;
                dialog.listener.onStationSelected(station);
            }
        }
    }

    /**
     * Runs after a load failure. If the network is up, the error reads as a load error. If it is
     * down, the error reads as no network. A fresh SearchResult carries only the error to the
     * loader's callback.
     */
    @Override public final void onResult(Boolean connected) {
        final TrainLoader loader = (TrainLoader) target;
        TrainLoader.SearchResult result = new TrainLoader.SearchResult();
        if (connected) {
            result.error = loader.context.getString(com.weldalin.uztrains.R.string.errload);
        } else {
            result.error = loader.context.getString(com.weldalin.uztrains.R.string.nonet);
        }
        loader.callback.onError(result);
    }

    @Override public final void onCameraMove() {
        ScheduleMap map = ((ScheduleMap) target);
        // Recomputed on every camera move and true only above zoom 10. For example, zoom 10.0
        // gives false and 10.5 gives true.
        map.initialized = map.googleMap.getCameraPosition().zoom > 10F;
    }

    /**
     * Sets the result row's bell back to the off drawable, whereas DispatchHandler type 0 sets the
     * active one.
     */
    @Override public final void updateNotificationIcon() {
        ((SearchResultAdapter.ResultViewHolder) target).notifyButton
                .setImageResource(com.weldalin.uztrains.R.drawable.ic_baseline_notifications_none_24);
    }

    @Override public final void onInfoWindowClick(Marker marker) {
        Map map = ((Map) target);
        // The marker tag is cast to a String id. Markers with no tag are ignored.
        String id = (String) marker.getTag();
        if (id == null) return;
        // In station mode the image comes from the map's own station, whatever marker was tapped,
        // provided it has a tag.
        if (Map.mapType.equals("station")) {
            String imageUrl = CommonUtils.getStationImageUrl(map.station.getStn());
            if (imageUrl == null) return;
            map.startActivity(new Intent(map, PhotoViewer.class).putExtra("url", imageUrl));
        } else {
            // In other modes only ids containing "s" are station markers. Every "s" is removed to
            // form the lookup key, so "s12" becomes "12".
            if (!id.contains("s")) return;
            StationItem item = map.markerState.stationsById.get(id.replace("s", ""));
            if (item == null) return;
            String imageUrl = CommonUtils.getStationImageUrl(item.station);
            if (imageUrl == null) return;
            // The station's image URL is passed to PhotoViewer as the url extra. Nothing opens
            // when no URL is found.
            map.startActivity(new Intent(map, PhotoViewer.class).putExtra("url", imageUrl));
        }
    }

    @Override public final void onResult(Object nearestStations) {
        NearestStationFinder nearestStationFinder = (NearestStationFinder) target;
        // The unchecked cast assumes the executor produced an ArrayList of STN. The list is stored
        // on the finder before the callback, which is cast to RouteListAdapter, receives it.
        nearestStationFinder.nearbyStations = (ArrayList<STN>) nearestStations;
        ((RouteListAdapter)nearestStationFinder.callback).onStationsFound(nearestStationFinder.nearbyStations);
    }
}
