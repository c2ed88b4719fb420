/*
 * Holds the Gallery screen's root layout, close and icon images, name text and recycler list in
 * final fields, each set once by the constructor.
 */
package bindings;

import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of the activity_gallery layout that the Gallery screen uses.
 */
public final class GalleryBinding {
    public final ConstraintLayout root;
    public final ImageView close;
    public final ImageView icon;
    public final TextView name;
    public final RecyclerView recycler;

    /**
     * Arguments are stored as passed; nothing is checked or looked up here.
     */
    public GalleryBinding(ConstraintLayout root, ImageView close, ImageView icon, TextView name, RecyclerView recycler) {
        this.root = root;
        this.close = close;
        this.icon = icon;
        this.name = name;
        this.recycler = recycler;
    }
}
