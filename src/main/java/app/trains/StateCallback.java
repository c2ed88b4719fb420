/*
 * Reads one database value into ScheduleViewModel. A present value becomes the message, and an
 * absent one leaves the default empty string. The result is published as a fresh UiState.
 */
package app.trains;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public final class StateCallback implements ValueEventListener {
    public final ScheduleViewModel store;

    public StateCallback(ScheduleViewModel store) {
        this.store = store;
    }

    @Override
    public final void onDataChange(DataSnapshot snapshot) {
        ScheduleViewModel.UiState next = new ScheduleViewModel.UiState();
        if (snapshot.getKey() != null && snapshot.getValue() != null) {
            // The value must be a String; any other stored type makes this cast throw
            // ClassCastException.
            next.message = (String) snapshot.getValue();
        }
        // Both callbacks set loaded, so a cancelled read publishes the default empty message.
        next.loaded = true;
        this.store.state.setValue(next);
    }

    @Override
    public final void onCancelled(DatabaseError error) {
        ScheduleViewModel.UiState next = new ScheduleViewModel.UiState();
        next.loaded = true;
        this.store.state.setValue(next);
    }
}
