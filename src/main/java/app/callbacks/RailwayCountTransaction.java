package app.callbacks;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

/**
 * Read once at tr/<railway>/cnt when a ride report is sent: adds the report to the railway's
 * count.
 */
public final class RailwayCountTransaction implements ValueEventListener {
    public final TrainReportDialog report;

    public RailwayCountTransaction(TrainReportDialog report) {
        this.report = report;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        snapshot.getRef().setValue(ServerValue.increment(1));
    }

    @Override
    public void onCancelled(DatabaseError error) {
    }
}
