package app.callbacks2;

import android.view.View;

import androidx.lifecycle.Observer;

import app.events.CarAdapter;
import app.trains.TrainListViewModel;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.ui.InfoTrainRoute;

/**
 * Observer of the route statistics; kind 0 shows them on the InfoTrainRoute screen once they are
 * loaded: the list, its size in the counter, and a notice when it is empty.
 */
public final class RouteObserver implements Observer<TrainListViewModel.TrainListState> {
    public final Object target;
    public final int kind;

    public RouteObserver(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onChanged(TrainListViewModel.TrainListState state) {
        switch (kind) {
            case 0: {
                InfoTrainRoute screen = (InfoTrainRoute) target;
                if (state.loaded) {
                    screen.binding.progress.setVisibility(View.GONE);
                    CarAdapter adapter = (CarAdapter) screen.binding.recycler.getAdapter();
                    adapter.items = state.trains;
                    adapter.notifyDataSetChanged();
                    screen.binding.counter.setText(String.valueOf(state.trains.size()));
                    if (state.trains.isEmpty()) {
                        screen.binding.stat.setText(R.string.ni);
                        screen.binding.stat.setVisibility(View.VISIBLE);
                    } else {
                        screen.binding.stat.setVisibility(View.GONE);
                    }
                }
                break;
            }
        }
    }
}
