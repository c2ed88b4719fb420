package app.callbacks2;

import android.os.Handler;
import android.os.Looper;

import app.schedule.AppUtils;
import com.weldalin.uztrains.ui.Main;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

/**
 * Handles the "accs" read. Errors go to onCancelled, which does nothing, so a failed read leaves the data
 * and "synchv" unchanged.
 */
public final class SyncCallback implements ValueEventListener {
    public final Main main;
    public final FirebaseAuth auth;

    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        // Clear every child of the account node
        for (DataSnapshot entry : dataSnapshot.getChildren()) {
            dataSnapshot.getRef().child(entry.getKey()).setValue(null);
        }
        // Resets "synchv" to 0 only after every child has been given a null write.
        AppUtils.setLongPref("synchv", 0L);
        // The signed-in account itself is deleted as well.
        FirebaseUser user = this.auth.getCurrentUser();
        user.delete();
        // Posts the follow-up to the main thread 1500 ms later, after the request above has been
        // queued.
        new Handler(Looper.getMainLooper()).postDelayed(new androidx.emoji2.text.n_2(1, this), 1500L);
    }

    @Override
    public final void onCancelled(DatabaseError databaseError) {
    }

    public SyncCallback(Main main, FirebaseAuth firebaseAuth) {
        this.main = main;
        this.auth = firebaseAuth;
    }
}
