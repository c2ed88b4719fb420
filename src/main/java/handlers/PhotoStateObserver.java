package handlers;

import android.view.View;

import androidx.lifecycle.Observer;

import app.events.PhotoAdapter;
import app.trains.TrainInfoViewModel;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.ui.InfoTrainPhoto;

/**
 * Observer of the photo list; kind 0 shows it on the InfoTrainPhoto screen once it is loaded: the
 * photos, their number in the counter, and a notice when there are none.
 */
public final class PhotoStateObserver implements Observer<TrainInfoViewModel.UiState> {
    public final Object target;
    public final int kind;

    public PhotoStateObserver(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onChanged(TrainInfoViewModel.UiState state) {
        switch (kind) {
            case 0: {
                InfoTrainPhoto screen = (InfoTrainPhoto) target;
                // The view model marks a finished load with loaded set.
                if (state.loaded) {
                    screen.viewBinding.progress.setVisibility(View.GONE);
                    PhotoAdapter adapter = (PhotoAdapter) screen.viewBinding.recycler.getAdapter();
                    adapter.items = state.items;
                    adapter.notifyDataSetChanged();
                    screen.viewBinding.counter.setText(String.valueOf(state.items.size()));
                    if (state.items.isEmpty()) {
                        screen.viewBinding.stat.setText(R.string.ni);
                        screen.viewBinding.stat.setVisibility(View.VISIBLE);
                    } else {
                        screen.viewBinding.stat.setVisibility(View.GONE);
                    }
                }
                break;
            }
        }
    }
}
