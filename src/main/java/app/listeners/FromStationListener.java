/*
 * Handles the departure-station picker for the search screen. A picked station becomes the
 * fragment's fromStation, is saved as the search origin and is shown by name. A picked train is
 * fetched into the view model's train LiveData, and DeferredTask kind 0 resets the result views
 * two seconds later. When the destination already has a name, choosing a departure shows the
 * progress view and hides the list, prompt, counter and refresh views.
 */
package app.listeners;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import app.callbacks.StationPickerDialog;
import app.core.TrainLoader;
import app.lifecycle.LiveDataForwarder;
import items.NamedItem;
import app.trains.StationRouteViewModel;

import com.weldalin.uztrains.data.STN;
import com.weldalin.uztrains.data.TRN;

import java.util.Objects;

public final class FromStationListener implements StationPickerDialog.StationPickerListener {

    public final SearchFragment fragment;

    public FromStationListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClose() {
        // The views are updated only while the fragment still has a host activity. A picker closed
        // after the fragment detached changes nothing.
        if (fragment.getHostActivity() != null)
            fragment.updateVisibility();
    }

    @Override
    public void onTrainSelected(NamedItem station) {
        StationRouteViewModel viewModel = fragment.viewModel;
        androidx.fragment.app.FragmentActivity activity = fragment.getHostActivity();
        TrainLoader loader = new TrainLoader();
        MutableLiveData<TRN> train = viewModel.trainLive;
        // Throws NullPointerException here, before any fetch starts, if the view model has no
        // train LiveData.
        Objects.requireNonNull(train);
        loader.fetchTrain(activity, station, new LiveDataForwarder(train));
        new Handler(Looper.getMainLooper()).postDelayed(new DeferredTask(0, this), 2000L);
    }

    @Override
    public void onStationSelected(STN selectedItem) {
        // A null selection keeps the previous fromStation but still reaches the check below.
        // toStation itself must be non-null, since only its name is tested.
        if (selectedItem != null) {
            fragment.fromStation = selectedItem;
            fragment.fromStation.saveSearchFrom();
            fragment.showFromName(fragment.fromStation);
        }
        if (fragment.toStation.getName() != null) {
            fragment.binding.refresh.setVisibility(View.GONE);
            fragment.binding.prot.setVisibility(View.GONE); // now select text invisible
            fragment.binding.prog.setVisibility(View.VISIBLE); // now navigate btn visible
            fragment.binding.recycler.setVisibility(View.GONE); // now swap btn invisible
            fragment.binding.counter.setVisibility(View.GONE); // now anim invisible
        }
    }
}
