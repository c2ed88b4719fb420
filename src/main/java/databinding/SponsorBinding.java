/*
 * Keeps the four views, root included, that the sponsor list needs: a close button, a progress bar
 * and the RecyclerView. Each is fixed at construction and is never looked up or replaced here.
 */
package databinding;

import android.widget.ImageView;
import android.widget.ProgressBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of the activity_sponsor layout that the Sponsor screen uses.
 */
public final class SponsorBinding {
    public final ConstraintLayout root;
    public final ImageView close;
    public final ProgressBar progress;
    public final RecyclerView recycler;

    public SponsorBinding(ConstraintLayout root, ImageView close, ProgressBar progress, RecyclerView recycler) {
        this.root = root;
        this.close = close;
        this.progress = progress;
        this.recycler = recycler;
    }
}
