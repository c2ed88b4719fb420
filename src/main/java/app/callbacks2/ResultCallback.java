/*
 * After a recent-stations sync succeeds, calls RecentStations.uploadPending; a failure does
 * nothing.
 */
package app.callbacks2;

import app.schedule.RecentStations;

public final class ResultCallback implements RecentStations.SyncCallback {

    @Override
    public final void onSuccess() {
        RecentStations.uploadPending();
    }

    @Override
    public final void onFailure() {
    }
}
