/*
 * Bundles the search page's views into final fields, each set once by the constructor, so the page
 * reaches every control without further lookups. Nothing is checked or derived here: each argument
 * is stored as it arrives.
 */
package app.databinding;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.chip.Chip;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.weldalin.uztrains.views.ScrollingTextView;

/**
 * The views of the searchview layout that the route search page (SearchFragment) uses: the
 * from/to fields, swap, date, the transfer options (arr_mode type, arr_mode2 time, s12 transfers
 * on/off, s10 best only), the filter sheet with its chips and the result list.
 */
public final class SearchBinding {
    public final CoordinatorLayout root;
    public final AppBarLayout appBar;
    public final Spinner arrMode;
    public final Spinner arrMode2;
    public final ImageView calendar;
    public final TextView counter;
    public final ScrollingTextView date;
    public final ConstraintLayout filterBottom;
    /**
     * The five key chips share the Chip type, so only their order in the constructor's argument
     * list ties each field to its view.
     */
    public final Chip keyKvMain;
    public final Chip keyKvNrth;
    public final Chip keyKvSub;
    public final Chip keyLvMain;
    public final Chip keyLvSub;
    public final ProgressBar prog;
    public final TextView prot;
    public final RecyclerView recycler;
    public final ImageView refresh;
    /** s10: only the best connections. */
    public final SwitchMaterial check11;
    /** s12: routes with transfers. */
    public final SwitchMaterial check12;
    /**
     * s_from and s_to keep underscore names, while the constructor takes them as sFrom and sTo.
     */
    public final ScrollingTextView s_from;
    public final ScrollingTextView s_to;
    public final ImageView search;
    public final ImageView swap;
    /**
     * The ten type chips also depend on argument order alone; swapping two of them still compiles
     * and binds the wrong chip to the field.
     */
    public final Chip typeAero;
    public final Chip typeCargo;
    public final Chip typeCity;
    public final Chip typeExp;
    public final Chip typeFast;
    public final Chip typeInt;
    public final Chip typePass;
    public final Chip typeReg;
    public final Chip typeServ;
    public final Chip typeSub;

    /**
     * The parameters follow the field order, except that the switches arrive as s10 and s12 and
     * the from/to fields as sFrom and sTo.
     */
    public SearchBinding(CoordinatorLayout root, AppBarLayout appBar, Spinner arrMode, Spinner arrMode2,
                         ImageView calendar, TextView counter, ScrollingTextView date, ConstraintLayout filterBottom,
                         Chip keyKvMain, Chip keyKvNrth, Chip keyKvSub, Chip keyLvMain, Chip keyLvSub,
                         ProgressBar prog, TextView prot, RecyclerView recycler, ImageView refresh,
                         SwitchMaterial s10, SwitchMaterial s12, ScrollingTextView sFrom, ScrollingTextView sTo,
                         ImageView search, ImageView swap, Chip typeAero, Chip typeCargo, Chip typeCity,
                         Chip typeExp, Chip typeFast, Chip typeInt, Chip typePass, Chip typeReg, Chip typeServ,
                         Chip typeSub) {
        this.root = root;
        this.appBar = appBar;
        this.arrMode = arrMode;
        this.arrMode2 = arrMode2;
        this.calendar = calendar;
        this.counter = counter;
        this.date = date;
        this.filterBottom = filterBottom;
        this.keyKvMain = keyKvMain;
        this.keyKvNrth = keyKvNrth;
        this.keyKvSub = keyKvSub;
        this.keyLvMain = keyLvMain;
        this.keyLvSub = keyLvSub;
        this.prog = prog;
        this.prot = prot;
        this.recycler = recycler;
        this.refresh = refresh;
        // Parameter s10 fills check11 and s12 fills check12, so the numbers in the two names
        // differ; the field comments record which switch is which.
        this.check11 = s10;
        this.check12 = s12;
        this.s_from = sFrom;
        this.s_to = sTo;
        this.search = search;
        this.swap = swap;
        this.typeAero = typeAero;
        this.typeCargo = typeCargo;
        this.typeCity = typeCity;
        this.typeExp = typeExp;
        this.typeFast = typeFast;
        this.typeInt = typeInt;
        this.typePass = typePass;
        this.typeReg = typeReg;
        this.typeServ = typeServ;
        this.typeSub = typeSub;
    }
}
