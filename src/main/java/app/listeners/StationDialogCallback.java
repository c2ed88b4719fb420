package app.listeners;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.callbacks.StationDialog;
import app.core.TrainLoader;
import app.models.TrainItem;
import app.trains.TrainViewModel;

import com.weldalin.uztrains.data.STN;
import com.weldalin.uztrains.data.TRN;

public final class StationDialogCallback implements StationDialog.DialogListener {
    public final StationFragment fragment;

    public StationDialogCallback(StationFragment f) {
        fragment = f;
    }

    @Override
    public final void onClosed() {
        if (fragment.d0() != null) {
            fragment.reloadTrains();
        }
    }

    @Override
    public final void onTrainPicked(TrainItem item) {
        TrainViewModel trainViewModel = fragment.trainViewModel;
        // d0() is passed straight to the loader, without a null check.
        FragmentActivity activity = fragment.d0();
        TrainLoader loader = new TrainLoader();
        androidx.lifecycle.r_2<TRN> selectedTrain = trainViewModel.selectedTrain;
        loader.load(activity, item, selectedTrain::k);
        // Posted on the main thread 2 seconds after the load starts, whether or not the load has
        // finished.
        new Handler(Looper.getMainLooper()).postDelayed(new androidx.emoji2.text.m_2(1, this), 2000L);
    }

    @Override
    public final void onStationChosen(STN station) {
        // A null station keeps the current one, but the views below still switch to the loading
        // state.
        if (station != null) {
            fragment.station = station;
            station.saveStation();
            fragment.loadStation(fragment.station);
        }
        fragment.binding.messageContainer.setVisibility(View.GONE);
        fragment.binding.emptyMessage.setVisibility(View.GONE);
        fragment.binding.loadingView.setVisibility(View.VISIBLE);
        fragment.binding.resultsList.setVisibility(View.GONE);
        fragment.binding.resultCount.setVisibility(View.GONE);
    }
}
