/*
 * Handles the single Firebase answer for schedule data: it marks the shared done flag so
 * DataTimeoutTask will not also load, refreshes UzdCache.data on a background thread when the
 * received hash differs from the stored one, and then loads trains for the station pair. A
 * cancelled request also marks done and loads trains from whatever cache exists.
 */
package app.schedule;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.StationPair;
import app.core.TrainLoader;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public final class DataListener implements ValueEventListener {

    /**
     * One-element array shared with DataTimeoutTask; it is set first so the timeout sees that an
     * answer arrived.
     */
    public final boolean[] done;
    public final UzdCache.LoadCallback target;

    /**
     * The pair is kept as a LoadCallback and cast back to StationPair when used.
     */
    public DataListener(boolean[] done, StationPair target) {
        this.done = done;
        this.target = target;
    }

    @Override
    public void onDataChange(final DataSnapshot snapshot) {
        done[0] = true;
        new Thread() {
            @Override
            public void run() {
                String hash = "";
                String data = "";
                // Children with a null key or value are skipped; a missing "hash" or "data" child
                // keeps its default, and a non-string value throws ClassCastException.
                for (DataSnapshot val : snapshot.getChildren()) {
                    if (val.getKey() == null || val.getValue() == null) {
                        continue;
                    }
                    if (val.getKey().equals("hash")) hash = (String) val.getValue();
                    if (val.getKey().equals("data")) data = (String) val.getValue();
                }
                // The fetch time in minutes is recorded even when the data is unchanged.
                AppUtils.setLongPref("last_df_v", AppUtils.currentTimestampMinutes());
                // Replace the cached data only when its hash changed
                if (!hash.equals(AppUtils.getStringPref("data_uzd_h", ""))) {
                    try {
                        // On a parse failure the cache becomes an empty object, yet the raw data
                        // and hash are still stored below.
                        UzdCache.data = new JSONObject(AppUtils.base64Decode(data));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        UzdCache.data = new JSONObject();
                    }
                    AppUtils.setStringPref("data_uzd", data);
                    AppUtils.setStringPref("data_uzd_h", hash);
                }
                StationPair pair = (StationPair) DataListener.this.target;
                TrainLoader.loadTrains(pair.repository, pair.fromStation, pair.toStation);
            }
        }.start();
    }

    @Override
    public void onCancelled(DatabaseError error) {
        done[0] = true;
        StationPair pair = (StationPair) target;
        TrainLoader.loadTrains(pair.repository, pair.fromStation, pair.toStation);
    }
}
