/*
 * Recent-stations sync callback. On success it uploads pending recent stations; a failure does
 * nothing.
 */
package app.callbacks2;

import app.schedule.RecentStations;

public final class StatusCallback implements RecentStations.SyncCallback {
    @Override
    public final void onSuccess() {
        RecentStations.uploadPending();
    }

    @Override
    public final void onFailure() {
    }
}
