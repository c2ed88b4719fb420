/*
 * Handles a failed Firestore route read started by LocationStarter. It marks the tracker's shared
 * UiState stopped and republishes it, so observers see the ride stop after approaching was set.
 */
package app.trains;

import android.content.Context;

import com.weldalin.uztrains.R;
import com.google.android.gms.tasks.OnFailureListener;

public final class NoRouteLookupFailure implements OnFailureListener {
    public final TrackerViewModel owner;
    public final Context context;

    public NoRouteLookupFailure(TrackerViewModel owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onFailure(Exception e) {
        TrackerViewModel owner = this.owner;
        Context context = this.context;
        context.getString(R.string.noroute_fnd);
        // The tracker's own state object is changed in place, not copied.
        TrackerViewModel.UiState uiState = owner.state;
        uiState.stopped = true;
        owner.stateData.setValue(uiState);
    }
}
