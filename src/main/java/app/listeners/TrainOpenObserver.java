/*
 * Opens the Schedule activity for each train value the observer receives, passing the TRN under
 * the "trn" extra that Schedule reads back.
 */
package app.listeners;

import android.content.Intent;

import com.weldalin.uztrains.data.TRN;
import com.weldalin.uztrains.ui.Schedule;

public final class TrainOpenObserver implements androidx.lifecycle.Observer {
    public final StationFragment fragment;

    @Override
    public final void onChanged(final Object train) {
        StationFragment fragment = this.fragment;
        TRN trn = (TRN) train;

        var intent = new Intent(fragment.requireActivity(), Schedule.class);
        intent.putExtra("trn", trn);
        fragment.startActivity(intent);

    }

    public TrainOpenObserver(StationFragment fragment) {
        this.fragment = fragment;
    }
}
