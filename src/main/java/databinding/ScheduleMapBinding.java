/*
 * Other bindings take every view as an argument, but this one is built from the root alone.
 * inflate creates the layout, and the constructor fills each field by searching the root's
 * descendants for a fixed id. Screens should create it through inflate, or pass a root of the same
 * layout, so that every lookup finds its view.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.weldalin.uztrains.R;
import views.ViewFinder;

/**
 * The views of the activity_schedule_map layout that the ScheduleMap screen uses.
 */
public final class ScheduleMapBinding {
    public final CoordinatorLayout root;
    public final FrameLayout mapContainer;
    public final ProgressBar progressBar;
    public final ImageView closeButton;
    public final ImageView settingsButton;
    public final ImageView styleButton;
    public final ImageView trainsButton;
    public final ImageView stationsButton;
    public final ImageView locateButton;
    public final ImageView refreshButton;
    public final LinearLayout bottomSheet;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView detailsText;

    /**
     * Each lookup goes through ViewFinder.findChildViewById, which returns null for an id that no
     * descendant carries, so such a field stays null. A view of another type under the id makes
     * its cast throw ClassCastException here.
     */
    public ScheduleMapBinding(CoordinatorLayout root) {
        this.root = root;
        this.mapContainer = (FrameLayout) ViewFinder.findChildViewById(root, R.id.mapContainer);
        this.progressBar = (ProgressBar) ViewFinder.findChildViewById(root, R.id.progressBar);
        this.closeButton = (ImageView) ViewFinder.findChildViewById(root, R.id.closeButton);
        this.settingsButton = (ImageView) ViewFinder.findChildViewById(root, R.id.settingsButton);
        this.styleButton = (ImageView) ViewFinder.findChildViewById(root, R.id.styleButton);
        this.trainsButton = (ImageView) ViewFinder.findChildViewById(root, R.id.trainsButton);
        this.stationsButton = (ImageView) ViewFinder.findChildViewById(root, R.id.stationsButton);
        this.locateButton = (ImageView) ViewFinder.findChildViewById(root, R.id.locateButton);
        this.refreshButton = (ImageView) ViewFinder.findChildViewById(root, R.id.refreshButton);
        this.bottomSheet = (LinearLayout) ViewFinder.findChildViewById(root, R.id.bottomSheet);
        this.titleText = (TextView) ViewFinder.findChildViewById(root, R.id.titleText);
        this.subtitleText = (TextView) ViewFinder.findChildViewById(root, R.id.subtitleText);
        this.detailsText = (TextView) ViewFinder.findChildViewById(root, R.id.detailsText);
    }

    /**
     * Inflates with no parent and without attaching, so the caller must put the root into a window
     * itself, for example with setContentView. The cast requires the layout's top element to be a
     * CoordinatorLayout.
     */
    public static ScheduleMapBinding inflate(LayoutInflater inflater) {
        return new ScheduleMapBinding((CoordinatorLayout) inflater.inflate(R.layout.activity_schedule_map, null, false));
    }
}
