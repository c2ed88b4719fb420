/*
 * Deferred task that sets the drawer adapter's selected position and refreshes the list.
 */
package app.nav;

import app.events.NavMenuAdapter;

/**
 * This one is for selecting item
 *
 */
public final class SelectItemRunnable implements Runnable {

    public final NavDrawerController owner;

    public final int position;

    public SelectItemRunnable(NavDrawerController owner, int position, String id) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        NavDrawerController owner = this.owner;
        int position = this.position;
        NavMenuAdapter adapter = owner.adapter;
        adapter.selectedPosition = position;
        // The adapter must be notified so the list rebinds its rows and the new selectedPosition
        // is used.
        adapter.notifyDataSetChanged();
    }
}
