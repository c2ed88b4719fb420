/*
 * After recent stations sync from the cloud successfully, uploads pending entries; failures are
 * ignored.
 */
package com.weldalin.uztrains.ui;

import app.schedule.RecentStations;

public final class UpdateListener implements RecentStations.SyncCallback {

    @Override
    public final void onSuccess() {
        RecentStations.uploadPending() ;
    }

    @Override
    public final void onFailure() {

    }
}
