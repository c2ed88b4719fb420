package app.sync;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

/**
 * Read once at tr/cnt when a ride report is sent: adds the report to the count of all reports.
 */
public final class StationCache implements ValueEventListener {

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        snapshot.getRef().runTransaction(new Transaction.Handler() {
            @Override
            public Transaction.Result doTransaction(MutableData data) {
                Object count = data.getValue();
                data.setValue((count instanceof Long ? (Long) count : 0L) + 1);
                return Transaction.success(data);
            }

            @Override
            public void onComplete(DatabaseError error, boolean committed, DataSnapshot current) {
            }
        });
    }

    @Override
    public void onCancelled(DatabaseError error) {
    }
}
