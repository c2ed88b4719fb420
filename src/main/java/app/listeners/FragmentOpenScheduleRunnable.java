/*
 * Opens the Schedule screen for one train in the station fragment's list, passing the TRN at the
 * stored position as the trn extra.
 */
package app.listeners;

import android.content.Intent;

import com.weldalin.uztrains.data.TRN;
import com.weldalin.uztrains.ui.Schedule;

public final class FragmentOpenScheduleRunnable implements Runnable {
    public final StationFragment detailFragment;
    public final int listItemPosition;

    public FragmentOpenScheduleRunnable(
            StationFragment fragment,
            int position
    ) {
        detailFragment = fragment;
        listItemPosition = position;
    }

    @Override
    public final void run() {
        Intent scheduleIntent = new Intent(detailFragment.requireActivity(), Schedule.class);
        // The row is read when run() executes, so the adapter's list must still hold more than
        // position items at that moment.
        scheduleIntent.putExtra("trn", (TRN) detailFragment.adapter.trains.get(listItemPosition));
        detailFragment.startActivity(scheduleIntent);
    }
}
