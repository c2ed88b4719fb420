package app.listeners;

import android.content.Intent;

import com.weldalin.uztrains.data.TRN;
import com.weldalin.uztrains.ui.Schedule;

/**
 * This opens the schedule screen for each emitted train.
 */
public final class TrainOpenObserver implements androidx.lifecycle.s_2 {
    public final StationFragment fragment;

    @Override
    public final void a(final Object train) {
        StationFragment fragment = this.fragment;
        TRN trn = (TRN) train;

        var intent = new Intent(fragment.d0(), Schedule.class);
        // TRN goes into the intent under "trn", so the receiving screen must read that key.
        intent.putExtra("trn", trn);
        fragment.a0(intent);

    }

    public TrainOpenObserver(StationFragment fragment) {
        this.fragment = fragment;
    }
}
