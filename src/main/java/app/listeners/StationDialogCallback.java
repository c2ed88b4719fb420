/*
 * Listens to the station picker on the station fragment. Closing the picker refreshes view
 * visibility. Picking a train loads it into the view model's openTrain. Picking a station saves
 * it, updates the station UI, and switches the list area to its loading state.
 */
package app.listeners;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import androidx.lifecycle.MutableLiveData;

import app.callbacks.StationPickerDialog;
import app.core.TrainLoader;
import app.lifecycle.LiveDataForwarder;
import app.trains.StationViewModel;
import items.NamedItem;

import com.weldalin.uztrains.data.STN;
import com.weldalin.uztrains.data.TRN;

public final class StationDialogCallback implements StationPickerDialog.StationPickerListener {
    public final StationFragment fragment;

    public StationDialogCallback(StationFragment f) {
        fragment = f;
    }

    @Override
    public final void onClose() {
        // Nothing is updated once the fragment has lost its activity.
        if (fragment.getActivity() != null) {
            fragment.updateVisibility();
        }
    }

    @Override
    public final void onTrainSelected(NamedItem item) {
        StationViewModel trainViewModel = fragment.stationViewModel;
        // requireActivity() is passed straight to the loader.
        FragmentActivity activity = fragment.requireActivity();
        TrainLoader loader = new TrainLoader();
        MutableLiveData<TRN> selectedTrain = trainViewModel.openTrain;
        // fetchTrain reports its result through a LiveDataForwarder bound to openTrain.
        loader.fetchTrain(activity, item, new LiveDataForwarder(selectedTrain));
        // After 2000 ms, a runnable holding this callback is posted to the main looper.
        new Handler(Looper.getMainLooper()).postDelayed(new androidx.emoji2.text.m_2(1, this), 2000L);
    }

    @Override
    public final void onStationSelected(STN station) {
        // A null station keeps the current one, but the views below still switch to the loading
        // state.
        if (station != null) {
            fragment.station = station;
            station.saveStation();
            fragment.updateStationUi(fragment.station);
        }
        // Afterwards, the progress view is the only one left visible in the list area.
        fragment.binding.refresh.setVisibility(View.GONE);
        fragment.binding.prot.setVisibility(View.GONE);
        fragment.binding.prog.setVisibility(View.VISIBLE);
        fragment.binding.recycler.setVisibility(View.GONE);
        fragment.binding.counter.setVisibility(View.GONE);
    }
}
