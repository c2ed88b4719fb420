package app.callbacks;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;

/**
 * Read once at tr/<railway>/<car code>/trs/<train number> when a ride report is sent: the train's
 * entry under that car type gets the reported number of cars (c), one more report (v), and the
 * train's name (n) and number (id).
 */
public final class TrainEntryTransaction implements ValueEventListener {
    public final TrainReportDialog report;
    public final int cars;

    public TrainEntryTransaction(TrainReportDialog report, int cars) {
        this.report = report;
        this.cars = cars;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        DatabaseReference entry = snapshot.getRef();
        entry.child("c").setValue(cars);
        entry.child("v").setValue(ServerValue.increment(1));
        entry.child("n").setValue(report.train.getName());
        entry.child("id").setValue(report.train.getNumber());
    }

    @Override
    public void onCancelled(DatabaseError error) {
    }
}
