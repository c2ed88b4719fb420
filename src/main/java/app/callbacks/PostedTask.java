package app.callbacks;

import android.os.RemoteException;

import androidx.recyclerview.widget.RecyclerView;

import app.events.SearchResultAdapter;
import app.callbacks2.MapEventListener;
import app.trains.StationListViewModel;
import app.trains.TrainTracker;
import app.util.CommonUtils;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.TRN;
import com.weldalin.uztrains.ui.Map;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import java.util.Objects;

/**
 * Work posted to run later. Kind 0 fills the station search list with the dialog, the ListState
 * and the filter. Any other kind adds a train marker with the listener, the marker options and the
 * MapTrain.
 */
public final class PostedTask implements Runnable {

    public final int kind;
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

                // A non-empty result shows the list and the count and hides the empty text. An
                // empty result hides the list and the count.
                if (listState.stations.size() > 0) {
                    RecyclerView recyclerView = dialog.binding.j;
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    Objects.requireNonNull(adapter);
                    SearchResultAdapter searchResultAdapter = (SearchResultAdapter) adapter;
                    searchResultAdapter.items = listState.stations;
                    searchResultAdapter.f();

                    RecyclerView recyclerView2 = dialog.binding.j;
                    RecyclerView.Adapter adapter2 = recyclerView2.getAdapter();
                    Objects.requireNonNull(adapter2);
                    ((SearchResultAdapter) adapter2).filter = filter;

                    dialog.binding.j.b0(0);
                    dialog.binding.i.setVisibility(8);
                    dialog.binding.l.setVisibility(8);
                    dialog.binding.j.setVisibility(0);
                    dialog.binding.b.setVisibility(0);
                    dialog.binding.j.scheduleLayoutAnimation();
                    // The count is formatted with the default locale, for example 12 becomes "12".
                    dialog.binding.b.setText(String.format("%d", listState.stations.size()));
                } else {
                    dialog.binding.j.setVisibility(8);
                    dialog.binding.i.setVisibility(8);
                    dialog.binding.l.setVisibility(0);
                    dialog.binding.b.setVisibility(8);
                    // A non-empty query text is shown as the empty message. Otherwise the generic
                    // no-station text is shown.
                    if (!listState.query.equals("")) {
                        dialog.binding.l.setText(listState.query);
                    } else {
                        dialog.binding.l.setText(R.string.nostn);
                    }
                }

                break;
            }
            default: {
                MapEventListener eventListener = (MapEventListener) first;
                v5.g_2 markerOptions = (v5.g_2) second;
                TrainTracker.MapTrain mapTrain = (TrainTracker.MapTrain) third;
                v5.f_2 googleMarker = eventListener.map.googleMap.a(markerOptions);
                // If the map returns no marker, the train keeps its previous marker.
                if (googleMarker != null) {
                    try {
                        googleMarker.a.X();
                    } catch (RemoteException e) {
                        throw new RuntimeRemoteException(e);
                    }
                    try {
                        googleMarker.a.o();
                    } catch (RemoteException e) {
                        throw new RuntimeRemoteException(e);
                    }
                    // The marker tag is the train id plus "t", for example "123" becomes "123t".
                    googleMarker.d(mapTrain.getId() + "t");
                    mapTrain.marker = googleMarker;

                    TRN activeTrain = eventListener.map.train;
                    if (activeTrain != null && activeTrain.getId().equals(mapTrain.getId())) {
                        Map activity = eventListener.map;
                        // The camera centers on the active train's marker only the first time,
                        // because markersLoaded stays true afterwards.
                        if (!activity.markersLoaded) {
                            activity.markersLoaded = true;
                            t5.a_2 googleMap = activity.googleMap;
                            LatLng position = mapTrain.marker.a();
                            s4.o_2.j(position, "location must not be null.");
                            googleMap.c(CommonUtils.newCameraPosition(new CameraPosition(position, 16f, 0, 0)));
                        }
                    }
                }
                break;
            }
        }
    }
}
