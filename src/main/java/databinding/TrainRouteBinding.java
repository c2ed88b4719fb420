/*
 * Keeps six view references for the train route screen, the root included, each fixed once in the
 * constructor. The class itself neither inflates nor searches the layout.
 */
package databinding;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of the activity_info_train_route layout that the InfoTrainRoute screen uses.
 */
public final class TrainRouteBinding {
    public final ConstraintLayout root;
    public final ImageView close;
    public final TextView counter;
    public final ProgressBar progress;
    public final RecyclerView recycler;
    public final TextView stat;

    /**
     * counter and stat are both TextViews, so the caller must keep their argument positions apart.
     */
    public TrainRouteBinding(ConstraintLayout root, ImageView close, TextView counter, ProgressBar progress, RecyclerView recycler, TextView stat) {
        this.root = root;
        this.close = close;
        this.counter = counter;
        this.progress = progress;
        this.recycler = recycler;
        this.stat = stat;
    }
}
