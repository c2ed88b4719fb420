/*
 * Holds the InfoTrainPhoto screen's views in final fields, each set once by the constructor.
 */
package bindings;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of the activity_info_train_photo layout that the InfoTrainPhoto screen uses.
 */
public final class InfoTrainPhotoBinding {
    public final ConstraintLayout root;
    public final ImageView close;
    public final TextView counter;
    public final ImageView icon;
    public final TextView name;
    public final ProgressBar progress;
    public final RecyclerView recycler;
    public final TextView stat;

    /**
     * Each argument is stored unchecked in the field of its name; close and icon share a type, as
     * do counter, name and stat, so passing them out of order still compiles but binds the wrong
     * views.
     */
    public InfoTrainPhotoBinding(ConstraintLayout root, ImageView close, TextView counter, ImageView icon, TextView name, ProgressBar progress, RecyclerView recycler, TextView stat) {
        this.root = root;
        this.close = close;
        this.counter = counter;
        this.icon = icon;
        this.name = name;
        this.progress = progress;
        this.recycler = recycler;
        this.stat = stat;
    }
}
