/*
 * Binds the Map screen's views: inflate builds the activity_map layout without a parent, and the
 * constructor finds each child view by its id under that root and keeps it in a final field. Every
 * lookup goes through ViewFinder.findChildViewById and is cast to the field's type, so a layout
 * whose view with one of these ids has another type makes the constructor throw
 * ClassCastException.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.weldalin.uztrains.R;
import views.ViewFinder;

/**
 * The views of the activity_map layout that the Map screen uses.
 */
public final class MapBinding {
    /**
     * root is the view the screen shows; every other field is a child found under it.
     */
    public final CoordinatorLayout root;
    public final ProgressBar progress;
    public final FrameLayout loadingView;
    public final ImageView backButton;
    public final ImageView searchButton;
    public final ImageView styleButton;
    public final ImageView trainsButton;
    public final ImageView stationsButton;
    public final ImageView locationButton;
    public final ImageView closeButton;
    public final LinearLayout bottomSheet;
    public final ImageView sheetCloseButton;
    public final TextView title;
    public final TextView subtitle;
    public final TextView info;
    public final Button detailsButton;

    /**
     * All fields are filled from root alone, so the binding can be built over any
     * CoordinatorLayout whose children carry these ids.
     */
    public MapBinding(CoordinatorLayout root) {
        this.root = root;
        this.progress = (ProgressBar) ViewFinder.findChildViewById(root, R.id.progress);
        this.loadingView = (FrameLayout) ViewFinder.findChildViewById(root, R.id.loadingView);
        this.backButton = (ImageView) ViewFinder.findChildViewById(root, R.id.backButton);
        this.searchButton = (ImageView) ViewFinder.findChildViewById(root, R.id.searchButton);
        this.styleButton = (ImageView) ViewFinder.findChildViewById(root, R.id.styleButton);
        this.trainsButton = (ImageView) ViewFinder.findChildViewById(root, R.id.trainsButton);
        this.stationsButton = (ImageView) ViewFinder.findChildViewById(root, R.id.stationsButton);
        this.locationButton = (ImageView) ViewFinder.findChildViewById(root, R.id.locationButton);
        this.closeButton = (ImageView) ViewFinder.findChildViewById(root, R.id.closeButton);
        this.bottomSheet = (LinearLayout) ViewFinder.findChildViewById(root, R.id.bottomSheet);
        this.sheetCloseButton = (ImageView) ViewFinder.findChildViewById(root, R.id.sheetCloseButton);
        this.title = (TextView) ViewFinder.findChildViewById(root, R.id.title);
        this.subtitle = (TextView) ViewFinder.findChildViewById(root, R.id.subtitle);
        this.info = (TextView) ViewFinder.findChildViewById(root, R.id.info);
        this.detailsButton = (Button) ViewFinder.findChildViewById(root, R.id.detailsButton);
    }

    /**
     * Passing null as parent with attachToRoot false returns the inflated root itself, attached to
     * nothing, so the layout's top view must be a CoordinatorLayout for the cast to hold.
     */
    public static MapBinding inflate(LayoutInflater inflater) {
        return new MapBinding((CoordinatorLayout) inflater.inflate(R.layout.activity_map, null, false));
    }
}
