/*
 * Holds the Schedule screen's views in final fields; the constructor takes each one ready-made and
 * stores it under the field of the same name, with no lookup and no check. Code that uses
 * bottomNavigation, close, navRail or show must test them for null first, since the layout
 * variants that lack them pass null.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigationrail.NavigationRailView;
import com.weldalin.uztrains.views.ScrollingTextView;

/**
 * The views of the activity_train layout that the Schedule screen uses. bottomNavigation, close,
 * navRail and show are null in layouts that lack them.
 */
public final class ScheduleBinding {
    public final ConstraintLayout root;
    public final AppBarLayout appBar;
    public final BottomNavigationView bottomNavigation;
    public final CardView card;
    /**
     * clac, firm, ind, mess and status are ScrollingTextView, one-line texts that scroll as a
     * marquee when too long.
     */
    public final ScrollingTextView clac;
    public final ImageView close;
    public final ImageView closem;
    public final ScrollingTextView firm;
    public final TextView gps;
    public final ConstraintLayout gpslay;
    public final ImageView icon;
    public final ScrollingTextView ind;
    public final ScrollingTextView mess;
    public final TextView name;
    public final NavigationRailView navRail;
    public final NestedScrollView nesteds;
    public final TextView num;
    public final ProgressBar prog;
    public final ProgressBar progtr;
    public final TextView prot;
    public final RecyclerView recycler;
    /**
     * shadowDown is typed as a plain View, so only View methods reach it without a cast.
     */
    public final View shadowDown;
    public final ImageView show;
    public final TextView speed;
    public final ScrollingTextView status;

    /**
     * The twenty-five parameters follow the field order; clac, firm, ind, mess and status share
     * one type, and several others are TextView, ImageView or ProgressBar, so same-typed arguments
     * in the wrong order compile but bind the wrong views.
     */
    public ScheduleBinding(ConstraintLayout root, AppBarLayout appBar, BottomNavigationView bottomNavigation,
                           CardView card, ScrollingTextView clac, ImageView close, ImageView closem,
                           ScrollingTextView firm, TextView gps, ConstraintLayout gpslay, ImageView icon,
                           ScrollingTextView ind, ScrollingTextView mess, TextView name, NavigationRailView navRail,
                           NestedScrollView nesteds, TextView num, ProgressBar prog, ProgressBar progtr, TextView prot,
                           RecyclerView recycler, View shadowDown, ImageView show, TextView speed,
                           ScrollingTextView status) {
        // Assignments only; a null passed for a view the layout always has is stored as is.
        this.root = root;
        this.appBar = appBar;
        this.bottomNavigation = bottomNavigation;
        this.card = card;
        this.clac = clac;
        this.close = close;
        this.closem = closem;
        this.firm = firm;
        this.gps = gps;
        this.gpslay = gpslay;
        this.icon = icon;
        this.ind = ind;
        this.mess = mess;
        this.name = name;
        this.navRail = navRail;
        this.nesteds = nesteds;
        this.num = num;
        this.prog = prog;
        this.progtr = progtr;
        this.prot = prot;
        this.recycler = recycler;
        this.shadowDown = shadowDown;
        this.show = show;
        this.speed = speed;
        this.status = status;
    }
}
