/*
 * Opens the Schedule screen for the train at a stored row of the search fragment's route list,
 * passing it as the trn extra.
 */
package app.listeners;

import android.content.Intent;

import com.weldalin.uztrains.data.TRN;
import com.weldalin.uztrains.ui.Schedule;

public final class OpenScheduleRunnable implements Runnable {

    public final SearchFragment fragment;
    public final int itemPosition;

    public OpenScheduleRunnable(
            SearchFragment f,
            int position
    ) {
        fragment = f;
        this.itemPosition = position;
    }


    @Override
    public final void run() {


        Intent scheduleIntent = new Intent(fragment.requireActivity(), Schedule.class);
        // The row is read when run() executes, so the list must still be long enough at that
        // moment.
        scheduleIntent.putExtra("trn", (TRN) fragment.routeAdapter.trains.get(itemPosition));
        fragment.startActivity(scheduleIntent);
    }
}
