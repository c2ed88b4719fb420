package app.callbacks;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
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
        snapshot.getRef().runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData data) {
                Object current = data.getValue();
                data.setValue((current instanceof Long ? (Long) current : 0L) + 1);
                return Transaction.success(data);
            }

            @Override
            public void onComplete(DatabaseError error, boolean committed, DataSnapshot result) {
            }
        });
    }

    @Override
    public void onCancelled(DatabaseError error) {
    }
}
