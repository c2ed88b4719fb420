/*
 * Sets UzdCache.synced once the observed value is non-null and not equal to an empty string;
 * exceptions and cancellation leave it unchanged, and the stored callback is never called.
 */
package app.schedule;

import app.callbacks2.FirestoreTaskConverter;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public final class FlagListener implements ValueEventListener {

    public final UzdCache.UpdateCallback callback;

    public FlagListener(FirestoreTaskConverter callback) {
        this.callback = callback;
    }

    @Override
    public void onDataChange(DataSnapshot snapshot) {
        if (snapshot.getValue() != null) {
            try {
                // equals compares against a String, so any non-string value counts as set.
                if (!snapshot.getValue().equals("")) {
                    UzdCache.synced = true;
                }
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    public void onCancelled(DatabaseError error) {
    }
}
