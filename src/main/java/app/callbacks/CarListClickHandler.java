package app.callbacks;

import android.view.View;

import app.adapters.ItemClickListener;
import app.events.TrainAdapter;

import com.weldalin.uztrains.ui.Core;
import com.weldalin.uztrains.ui.ScheduleInfo;

/**
 * A tap on a rolling stock card of ScheduleInfo opens the ride report for the train with that
 * car type, against the reports loaded so far.
 */
public final class CarListClickHandler implements ItemClickListener {
    public final ScheduleInfo screen;

    public CarListClickHandler(ScheduleInfo screen) {
        this.screen = screen;
    }

    @Override
    public void onItemClick(View view, int position) {
        TrainAdapter adapter = (TrainAdapter) screen.binding.recycler.getAdapter();
        new TrainReportDialog(screen, screen.trn, adapter.items.get(position),
                screen.viewModel.carsState.getValue().header, Core.getDialogTheme()).show();
    }
}
