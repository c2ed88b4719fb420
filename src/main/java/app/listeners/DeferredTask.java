/*
 * A Runnable, posted to a main-thread Handler, that runs one of four deferred UI actions picked by
 * kind, using target as the object it acts on. Kind 0 settles the search screen two seconds after
 * FromStationListener starts a train fetch. Kind 1 hides the ad views and re-anchors the page
 * container. Kind 2 moves a train's map marker to its last location. Kind 3 rethrows a stored
 * RuntimeException on whichever thread runs the task. Any other kind does nothing.
 */
package app.listeners;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.trains.TrainTracker;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.ui.Main;

/**
 * The behaviour depends on kind, and target is cast to the type that kind expects.
 * (The library kind R8 merged in stands in DeferredTaskLibraryParts, out of the build.)
 */
public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            // The result list and counter appear only when both stations have names and different
            // ids. Otherwise the list is hidden and the select-route prompt is shown, so picking
            // the same station for both ends ends up in the else branch.
            case 0: {
                FromStationListener instance = (FromStationListener) target;
                instance.fragment.binding.refresh.setVisibility(View.GONE);
                if (instance.fragment.fromStation.getName() != null && instance.fragment.toStation.getName() != null && !instance.fragment.fromStation.getId().equals(instance.fragment.toStation.getId())) {
                    instance.fragment.binding.recycler.setVisibility(View.VISIBLE);
                    instance.fragment.binding.prot.setVisibility(View.GONE);
                    instance.fragment.binding.prog.setVisibility(View.GONE);
                    instance.fragment.binding.counter.setVisibility(View.VISIBLE);
                } else {
                    instance.fragment.binding.recycler.setVisibility(View.GONE);
                    instance.fragment.binding.prog.setVisibility(View.INVISIBLE);
                    instance.fragment.binding.prot.setVisibility(View.VISIBLE);
                    instance.fragment.binding.prot.setText(R.string.selroute);
                }
                break;
            }
            case 1: {
                Main.BillingListener instance = (Main.BillingListener) target;
                // The container is pinned to the parent's bottom edge (0 is the parent id for
                // bottomToBottom, and -1 unsets bottomToTop) with no margin, so it fills the space
                // the hidden ad used.
                if (instance.main.findViewById(R.id.Adview) != null) {
                    ViewGroup.LayoutParams params = instance.main.views.container.getLayoutParams();
                    ConstraintLayout.LayoutParams l = (ConstraintLayout.LayoutParams) params;
                    l.bottomToBottom = 0;
                    l.bottomToTop = -1;
                    l.bottomMargin = 0;
                    instance.main.views.container.setLayoutParams(l);
                    instance.main.findViewById(R.id.Adview).setVisibility(View.GONE);
                }
                if (instance.main.views.natad != null)
                    instance.main.views.natad.setVisibility(View.GONE);
                break;
            }
            case 2: {
                TrainTracker.MapTrain instance = (TrainTracker.MapTrain) target;
                // Nothing moves until a marker has been created for this train.
                if (instance.marker != null)
                    instance.marker.setPosition(instance.lastLocation);
                break;
            }
            case 3: {
                // Rethrowing here makes a failure that was captured earlier surface on the thread
                // that runs this task.
                RuntimeException e = (RuntimeException) target;
                throw e;
            }
        }
    }
}
