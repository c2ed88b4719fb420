/*
 * Lists one train's photos. The snapshot is passed whole to collectTrains with showIdInPhoto
 * false, so the folder comes from owner.trainId and no user filter applies. The result is sorted
 * newest first and published.
 */
package app.trains;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;

public final class TrainListCallback implements ValueEventListener {
    public final TrainInfoViewModel owner;

    public TrainListCallback(TrainInfoViewModel owner) {
        this.owner = owner;
    }

    @Override
    public final void onDataChange(DataSnapshot snapshot) {
        TrainInfoViewModel owner = this.owner;
        TrainInfoViewModel.UiState next = new TrainInfoViewModel.UiState();
        ArrayList entries = new ArrayList();
        // The snapshot's own children are photo entries here, unlike the per-train nodes that
        // RouteListCallback walks.
        TrainInfoViewModel.collectTrains(owner, snapshot, entries, false);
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
