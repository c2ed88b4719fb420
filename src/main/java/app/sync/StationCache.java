package app.sync;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

/**
 * Read once at tr/cnt when a ride report is sent: adds the report to the count of all reports.
 */
public final class StationCache implements ValueEventListener {

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        snapshot.getRef().setValue(ServerValue.increment(1));
    }

    @Override
    public void onCancelled(DatabaseError error) {
    }
}
