/*
 * Groups ten view references, the root included, so a screen can reach them through one object.
 * Nothing here inflates a layout or looks up an id, so each field is exactly the object given to
 * the constructor and is never reassigned.
 */
package databinding;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of the activity_shedule_info layout that the ScheduleInfo screen uses.
 */
public final class ScheduleInfoBinding {
    public final ConstraintLayout root;
    public final ImageView close;
    public final ConstraintLayout mark0;
    public final TextView markcount;
    public final RatingBar markrate;
    public final TextView marktext;
    public final ProgressBar prog;
    public final TextView prot;
    public final RecyclerView recycler;
    public final TextView textinfo;

    /**
     * Arguments are stored by position. markcount, marktext, prot and textinfo are all TextViews,
     * so swapping two of them still compiles but binds the wrong view.
     */
    public ScheduleInfoBinding(ConstraintLayout root, ImageView close, ConstraintLayout mark0, TextView markcount,
                               RatingBar markrate, TextView marktext, ProgressBar prog, TextView prot,
                               RecyclerView recycler, TextView textinfo) {
        this.root = root;
        this.close = close;
        this.mark0 = mark0;
        this.markcount = markcount;
        this.markrate = markrate;
        this.marktext = marktext;
        this.prog = prog;
        this.prot = prot;
        this.recycler = recycler;
        this.textinfo = textinfo;
    }
}
