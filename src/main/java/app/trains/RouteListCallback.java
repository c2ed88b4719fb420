/*
 * Builds one photo list across all trains from a snapshot whose children are per-train nodes. Each
 * node is passed to collectTrains with showIdInPhoto true, so the node key becomes the storage
 * folder and photos are filtered by user. The merged list is sorted newest first and published as
 * a fresh UiState.
 */
package app.trains;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;

public final class RouteListCallback implements ValueEventListener {
    public final TrainInfoViewModel owner;

    public RouteListCallback(TrainInfoViewModel owner) {
        this.owner = owner;
    }

    @Override
    public final void onDataChange(DataSnapshot snapshot) {
        TrainInfoViewModel owner = this.owner;
        TrainInfoViewModel.UiState next = new TrainInfoViewModel.UiState();
        ArrayList entries = new ArrayList();
        for (DataSnapshot route : snapshot.getChildren()) {
            // Nodes with a null key or value are skipped and add nothing to the list.
            if (route.getKey() != null && route.getValue() != null) {
                TrainInfoViewModel.collectTrains(owner, route, entries, true);
            }
        }
        // Sorting happens once, after every node has been merged, so photos from different trains
        // are interleaved by time.
        Collections.sort(entries, new TrainInfoViewModel.TimeComparator());
        next.items = entries;
        next.loaded = true;
        this.owner.state.setValue(next);
    }

    @Override
    public final void onCancelled(DatabaseError error) {
        TrainInfoViewModel owner = this.owner;
        TrainInfoViewModel.UiState next = new TrainInfoViewModel.UiState();
        // A cancelled read publishes an empty list, still marked with loaded.
        next.loaded = true;
        owner.state.setValue(next);
    }
}
