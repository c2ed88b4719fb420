/*
 * Handles a failed task by marking the tracker's shared UiState as stopped and republishing it
 * through stateData; the exception is not inspected.
 */
package app.trains;

import android.content.Context;

import com.weldalin.uztrains.R;
import com.google.android.gms.tasks.OnFailureListener;

public final class NoRouteFailureHandler implements OnFailureListener {
    public final TrackerViewModel owner;
    public final Context context;

    public NoRouteFailureHandler(TrackerViewModel owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void onFailure(Exception e) {
        TrackerViewModel owner = this.owner;
        Context context = this.context;
        context.getString(R.string.noroute_fnd);
        // The existing state object is changed in place, not copied.
        TrackerViewModel.UiState uiState = owner.state;
        uiState.stopped = true;
        owner.stateData.setValue(uiState);
    }
}
