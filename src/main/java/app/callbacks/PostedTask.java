/*
 * Runnable carrying up to three arguments, posted to the main looper, that does one of two UI
 * updates chosen by kind. Kind 0 fills the station picker's list from a completed ListState;
 * ScreenObserver posts it after setting the tabs, passing the state's source as the third
 * argument. Any other kind adds a train marker to the map. The first time the marker of the map's
 * selected train is added, that branch also centres the camera on it.
 */
package app.callbacks;


import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import app.events.SearchResultAdapter;
import app.callbacks2.MapEventListener;
import app.trains.StationListViewModel;
import app.trains.TrainTracker;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.TRN;
import com.weldalin.uztrains.ui.Map;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Objects;

public final class PostedTask implements Runnable {

    /**
     * 0 runs the station list update; every other value runs the marker branch.
     */
    public final int kind;
    /**
     * The types of first, second and third depend on kind: dialog, ListState and String for 0;
     * MapEventListener, MarkerOptions and MapTrain otherwise.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public PostedTask(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                StationPickerDialog dialog = (StationPickerDialog) first;
                StationListViewModel.ListState listState = (StationListViewModel.ListState) second;
                String filter = (String) third;
                dialog.getClass();

                // A non-empty list replaces the adapter's items and sets its filter. It then
                // scrolls to the top, hides the progress and empty views and shows the list and
                // its counter.
                if (listState.stations.size() > 0) {
                    RecyclerView recyclerView = dialog.binding.recycler;
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    // Throws NullPointerException if the recycler has no adapter yet, so the
                    // adapter must be attached before any list state is posted.
                    Objects.requireNonNull(adapter);
                    SearchResultAdapter searchResultAdapter = (SearchResultAdapter) adapter;
                    searchResultAdapter.items = listState.stations;
                    searchResultAdapter.notifyDataSetChanged();

                    RecyclerView recyclerView2 = dialog.binding.recycler;
                    RecyclerView.Adapter adapter2 = recyclerView2.getAdapter();
                    Objects.requireNonNull(adapter2);
                    ((SearchResultAdapter) adapter2).filter = filter;

                    dialog.binding.recycler.scrollToPosition(0);
                    dialog.binding.progress.setVisibility(View.GONE);
                    dialog.binding.emptyText.setVisibility(View.GONE);
                    dialog.binding.recycler.setVisibility(View.VISIBLE);
                    dialog.binding.counter.setVisibility(View.VISIBLE);
                    dialog.binding.recycler.scheduleLayoutAnimation();
                    // The counter shows the plain number of stations, for example "12".
                    dialog.binding.counter.setText(String.format("%d", listState.stations.size()));
                } else {
                    dialog.binding.recycler.setVisibility(View.GONE);
                    dialog.binding.progress.setVisibility(View.GONE);
                    dialog.binding.emptyText.setVisibility(View.VISIBLE);
                    dialog.binding.counter.setVisibility(View.GONE);
                    // With no stations, a non-empty query string is shown as the empty text
                    // itself; an empty one shows the nostn string.
                    if (!listState.query.equals("")) {
                        dialog.binding.emptyText.setText(listState.query);
                    } else {
                        dialog.binding.emptyText.setText(R.string.nostn);
                    }
                }

                break;
            }
            default: {
                MapEventListener eventListener = (MapEventListener) first;
                MarkerOptions markerOptions = (MarkerOptions) second;
                TrainTracker.MapTrain mapTrain = (TrainTracker.MapTrain) third;
                // addMarker may return null; in that case the train gets no marker and the camera
                // is not moved.
                Marker googleMarker = eventListener.map.googleMap.addMarker(markerOptions);
                if (googleMarker != null) {
                    // The train icon is centred on its position and drawn above the stations.
                    googleMarker.setAnchor(0.5F, 0.5F);
                    googleMarker.setZIndex(4);
                    // The tag is the train id followed by "t"; for example, id "742" gives "742t".
                    googleMarker.setTag(mapTrain.getId() + "t");
                    // The marker is stored on the train object, and the camera code below reads
                    // its position back from there.
                    mapTrain.marker = googleMarker;

                    TRN activeTrain = eventListener.map.train;
                    if (activeTrain != null && activeTrain.getId().equals(mapTrain.getId())) {
                        Map activity = eventListener.map;
                        // markersLoaded ensures the camera jumps to the selected train only once,
                        // at zoom 16. Later markers for the same train leave the camera where the
                        // user put it.
                        if (!activity.markersLoaded) {
                            activity.markersLoaded = true;
                            GoogleMap googleMap = activity.googleMap;
                            LatLng position = mapTrain.marker.getPosition();
                            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(position, 16f, 0, 0)));
                        }
                    }
                }
                break;
            }
        }
    }
}
