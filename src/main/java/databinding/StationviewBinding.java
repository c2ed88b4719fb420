/*
 * Holds thirty-two final view references, the root included, passed in one by one by whoever built
 * the station layout. No id lookup happens here, so a field is null exactly when its argument was.
 * Fifteen of the fields are Chips, five named key and ten named type, and title and date are
 * ScrollingTextView rather than plain TextView.
 */
package databinding;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.chip.Chip;
import com.weldalin.uztrains.views.ScrollingTextView;

/**
 * The views of the stationview layout that the station page (StationFragment) uses: the header
 * with its action icons, the photo panel (ll5), the filter sheet with its chips and the train
 * list with its progress, prompt and count.
 */
public final class StationviewBinding {
    /**
     * After root, the fields follow the alphabetical order of their names, and the constructor's
     * parameters use the same order. Keeping both in that order when adding a view avoids shifting
     * arguments.
     */
    public final CoordinatorLayout root;
    public final AppBarLayout appBar;
    public final ImageView calendar;
    public final ImageView check;
    public final ImageView close;
    public final TextView counter;
    public final ScrollingTextView date;
    public final ImageView fav;
    public final ConstraintLayout filterBottom;
    public final ImageView image;
    public final Chip keyKvMain;
    public final Chip keyKvNrth;
    public final Chip keyKvSub;
    public final Chip keyLvMain;
    public final Chip keyLvSub;
    /**
     * ll5 is a ConstraintLayout like filterBottom, so these two can also be swapped by mistake at
     * the constructor.
     */
    public final ConstraintLayout ll5;
    public final ProgressBar prog;
    public final TextView prot;
    public final RecyclerView recycler;
    public final ImageView refresh;
    public final ImageView search;
    public final ScrollingTextView title;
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
     * Stores every argument unchanged. With fifteen Chip parameters and several ImageViews side by
     * side, a caller that passes two of the same type in the wrong order compiles cleanly and
     * binds, for example, the typeCity chip to typeCargo.
     */
    public StationviewBinding(CoordinatorLayout root, AppBarLayout appBar, ImageView calendar, ImageView check,
                              ImageView close, TextView counter, ScrollingTextView date, ImageView fav,
                              ConstraintLayout filterBottom, ImageView image, Chip keyKvMain, Chip keyKvNrth,
                              Chip keyKvSub, Chip keyLvMain, Chip keyLvSub, ConstraintLayout ll5, ProgressBar prog,
                              TextView prot, RecyclerView recycler, ImageView refresh, ImageView search,
                              ScrollingTextView title, Chip typeAero, Chip typeCargo, Chip typeCity, Chip typeExp,
                              Chip typeFast, Chip typeInt, Chip typePass, Chip typeReg, Chip typeServ, Chip typeSub) {
        this.root = root;
        this.appBar = appBar;
        this.calendar = calendar;
        this.check = check;
        this.close = close;
        this.counter = counter;
        this.date = date;
        this.fav = fav;
        this.filterBottom = filterBottom;
        this.image = image;
        this.keyKvMain = keyKvMain;
        this.keyKvNrth = keyKvNrth;
        this.keyKvSub = keyKvSub;
        this.keyLvMain = keyLvMain;
        this.keyLvSub = keyLvSub;
        this.ll5 = ll5;
        this.prog = prog;
        this.prot = prot;
        this.recycler = recycler;
        this.refresh = refresh;
        this.search = search;
        this.title = title;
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
