/*
 * Removes a station from the recent-stations list when its row's remove button is tapped. It drops
 * the station's id from the RecentStations cache and saves it. If that leaves the cache empty and
 * a user is signed in, it also clears that user's remote rec_stn node. Finally it removes the row
 * from the adapter.
 */
package app.events;

import android.view.View;

import com.weldalin.uztrains.data.STN;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.FirebaseDatabase;

import org.json.JSONObject;

import app.schedule.RecentStations;
import app.util.CommonUtils;

public final class RecentRemoveClickListener implements View.OnClickListener {
    public final Object station;
    public final SearchResultAdapter.ResultClickCallback callback;
    public final int position;

    /**
     * The handler's target must be the SearchResultAdapter, because onClick casts it back to reach
     * the item list.
     */
    public RecentRemoveClickListener(Object obj, MultiCallbackHandler callback, int i2) {
        this.station = obj;
        this.callback = callback;
        this.position = i2;
    }

    @Override
    public final void onClick(View view) {
        Object obj = this.station;
        SearchResultAdapter.ResultClickCallback callback = this.callback;
        int position = this.position;
        if (CommonUtils.isDebounceElapsed()) {
            String id = ((STN) obj).getId();
            JSONObject jSONObject = RecentStations.cache;
            // With no cache loaded, nothing is removed locally, but the list row is still dropped
            // below.
            if (jSONObject != null) {
                jSONObject.remove(id);
                if (!RecentStations.cache.keys().hasNext()) {
                    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                    if (user != null) {
                        RecentStations.resetCache();
                        FirebaseDatabase.getInstance().getReference().child("accs").child(user.getUid()).child("rec_stn").setValue(null);
                    }
                } else {
                    RecentStations.saveCache();
                }
            }
            RecentStations.saveCache();
            SearchResultAdapter searchResultAdapter = (SearchResultAdapter) ((MultiCallbackHandler)callback).target;
            // The position was captured at bind time; notifyDataSetChanged rebinds every row, so
            // each row's listener is rebuilt with its new position.
            searchResultAdapter.items.remove(position);
            searchResultAdapter.notifyDataSetChanged();
        }
    }
}
