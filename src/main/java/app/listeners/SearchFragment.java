/*
 * Builds and runs a train route search screen. onCreateView inflates the layout and checks each
 * required child view in a fixed order, then wraps them in a SearchBinding and attaches click,
 * spinner, switch and chip listeners whose starting state comes from saved preferences.
 * onActivityCreated attaches an activity-scoped StationRouteViewModel and observes its routeState
 * and trainLive. It then reloads the saved from and to stations and either shows a prompt or posts
 * a delayed search. The binding, view model and station fields are shared state set by those two
 * callbacks, so every other method relies on both having run first.
 */
package app.listeners;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.STN;
import com.weldalin.uztrains.views.ScrollingTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.material.switchmaterial.SwitchMaterial;

import app.callbacks.ActionClickListener;
import app.callbacks.RefreshClickListener;
import app.callbacks.ScheduleLoadListener;
import app.callbacks.StationChoice;
import app.callbacks.StationPickListener;
import app.databinding.SearchBinding;
import app.events.ClickHandler;
import app.events.LiveButtonListener;
import app.events.SecondLiveButtonListener;
import app.events.TrainResultAdapter;
import app.handlers.RouteLongClickHandler;
import app.schedule.AppUtils;
import app.schedule.TrainDates;
import app.trains.StationRouteViewModel;
import views.ViewFinder;

/**
 * Search for trains by route.
 */
public class SearchFragment extends Fragment {
    /**
     * Assigned in onActivityCreated. The loadRoute calls in updateVisibility and
     * updateRouteMessage read it, so they need that callback to have run first.
     */
    public StationRouteViewModel viewModel;
    /**
     * Created once per view in onCreateView, with an EventDispatcher for clicks and a
     * RouteLongClickHandler for long presses, then set on the recycler.
     */
    public TrainResultAdapter routeAdapter;
    /**
     * Set only when onCreateView finds every required view. Every other method reaches views
     * through it, so none of them can run before onCreateView has returned.
     */
    public SearchBinding binding;
    // expanded state applied to the app bar when the state is restored
    public static boolean restoreFlag = true;

    /**
     * Set in onAttach, before onCreateView runs, which reads it directly to load spinner strings;
     * getSafeContext uses it as its third fallback.
     */
    public Context context;
    /**
     * Replaced by a fresh STN loaded from saved search state in onActivityCreated and
     * reloadStations; a null name means no station has been chosen yet.
     */
    public STN fromStation;
    /**
     * Filled the same way as fromStation; searches compare the two stations' ids to reject
     * identical endpoints.
     */
    public STN toStation;

    /**
     * Before each lookup it records the id it is about to check in missingId. A null lookup then
     * breaks out of the labelled block with missingId naming the culprit. Only when every required
     * view is found does it build the binding, wire listeners and return the root. Otherwise it
     * throws NullPointerException naming the missing view: for example, a layout lacking R.id.prog
     * fails there, after every earlier lookup succeeded.
     */
    @Override
    public final View onCreateView(final LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.searchview, container, false);
        // id of the first required view missing from the layout
        int missingId = R.id.app_bar;
        // Any break bind jumps past this block to the exception below; the only way out without an
        // exception is the return at the block's end.
        bind:
        {
            AppBarLayout appBar = (AppBarLayout) ViewFinder.findChildView(view, R.id.app_bar);
            if (appBar == null) break bind;
            missingId = R.id.arr_mode;
            Spinner arrMode = (Spinner) ViewFinder.findChildView(view, R.id.arr_mode);
            if (arrMode == null) break bind;
            missingId = R.id.arr_mode2;
            Spinner arrMode2 = (Spinner) ViewFinder.findChildView(view, R.id.arr_mode2);
            if (arrMode2 == null) break bind;
            missingId = R.id.calendar;
            ImageView calendar = (ImageView) ViewFinder.findChildView(view, R.id.calendar);
            if (calendar == null) break bind;
            missingId = R.id.chipGroup;
            // Some views are checked only for presence and never passed to the binding, yet their
            // absence still stops creation.
            if ((ChipGroup) ViewFinder.findChildView(view, R.id.chipGroup) == null) break bind;
            missingId = R.id.chipGroup2;
            if ((ChipGroup) ViewFinder.findChildView(view, R.id.chipGroup2) == null) break bind;
            missingId = R.id.counter;
            TextView counter = (TextView) ViewFinder.findChildView(view, R.id.counter);
            if (counter == null) break bind;
            missingId = R.id.date;
            ScrollingTextView date = (ScrollingTextView) ViewFinder.findChildView(view, R.id.date);
            if (date == null) break bind;
            missingId = R.id.fav;
            if ((ImageView) ViewFinder.findChildView(view, R.id.fav) == null) break bind;
            missingId = R.id.filter;
            if ((ImageView) ViewFinder.findChildView(view, R.id.filter) == null) break bind;
            missingId = R.id.filter_bottom;
            ConstraintLayout filterBottom = (ConstraintLayout) ViewFinder.findChildView(view, R.id.filter_bottom);
            if (filterBottom == null) break bind;
            missingId = R.id.filter_un;
            if ((ImageView) ViewFinder.findChildView(view, R.id.filter_un) == null) break bind;
            // optional view
            Guideline guideline2 = (Guideline) ViewFinder.findChildView(view, R.id.guideline2);
            missingId = R.id.guideline3;
            if ((Guideline) ViewFinder.findChildView(view, R.id.guideline3) == null) break bind;
            missingId = R.id.key_kv_main;
            Chip keyKvMain = (Chip) ViewFinder.findChildView(view, R.id.key_kv_main);
            if (keyKvMain == null) break bind;
            missingId = R.id.key_kv_nrth;
            Chip keyKvNrth = (Chip) ViewFinder.findChildView(view, R.id.key_kv_nrth);
            if (keyKvNrth == null) break bind;
            missingId = R.id.key_kv_sub;
            Chip keyKvSub = (Chip) ViewFinder.findChildView(view, R.id.key_kv_sub);
            if (keyKvSub == null) break bind;
            missingId = R.id.key_lv_main;
            Chip keyLvMain = (Chip) ViewFinder.findChildView(view, R.id.key_lv_main);
            if (keyLvMain == null) break bind;
            missingId = R.id.key_lv_sub;
            Chip keyLvSub = (Chip) ViewFinder.findChildView(view, R.id.key_lv_sub);
            if (keyLvSub == null) break bind;
            missingId = R.id.ll4;
            if ((ConstraintLayout) ViewFinder.findChildView(view, R.id.ll4) == null) break bind;
            missingId = R.id.ll5;
            if ((ConstraintLayout) ViewFinder.findChildView(view, R.id.ll5) == null) break bind;
            missingId = R.id.mains;
            if ((ConstraintLayout) ViewFinder.findChildView(view, R.id.mains) == null) break bind;
            missingId = R.id.nesteds;
            if ((NestedScrollView) ViewFinder.findChildView(view, R.id.nesteds) == null) break bind;
            missingId = R.id.prog;
            ProgressBar prog = (ProgressBar) ViewFinder.findChildView(view, R.id.prog);
            if (prog == null) break bind;
            missingId = R.id.prot;
            TextView prot = (TextView) ViewFinder.findChildView(view, R.id.prot);
            if (prot == null) break bind;
            missingId = R.id.recycler;
            RecyclerView recycler = (RecyclerView) ViewFinder.findChildView(view, R.id.recycler);
            if (recycler == null) break bind;
            missingId = R.id.refresh;
            ImageView refresh = (ImageView) ViewFinder.findChildView(view, R.id.refresh);
            if (refresh == null) break bind;
            missingId = R.id.s10;
            SwitchMaterial s10 = (SwitchMaterial) ViewFinder.findChildView(view, R.id.s10);
            if (s10 == null) break bind;
            missingId = R.id.s12;
            SwitchMaterial s12 = (SwitchMaterial) ViewFinder.findChildView(view, R.id.s12);
            if (s12 == null) break bind;
            missingId = R.id.s_from;
            ScrollingTextView sFrom = (ScrollingTextView) ViewFinder.findChildView(view, R.id.s_from);
            if (sFrom == null) break bind;
            missingId = R.id.s_to;
            ScrollingTextView sTo = (ScrollingTextView) ViewFinder.findChildView(view, R.id.s_to);
            if (sTo == null) break bind;
            missingId = R.id.scr_keys_cat2;
            if ((HorizontalScrollView) ViewFinder.findChildView(view, R.id.scr_keys_cat2) == null) break bind;
            missingId = R.id.scr_keys_cat3;
            if ((HorizontalScrollView) ViewFinder.findChildView(view, R.id.scr_keys_cat3) == null) break bind;
            missingId = R.id.search;
            ImageView search = (ImageView) ViewFinder.findChildView(view, R.id.search);
            if (search == null) break bind;
            missingId = R.id.swap;
            ImageView swap = (ImageView) ViewFinder.findChildView(view, R.id.swap);
            if (swap == null) break bind;
            missingId = R.id.toolbar_layout;
            if ((CollapsingToolbarLayout) ViewFinder.findChildView(view, R.id.toolbar_layout) == null) break bind;
            missingId = R.id.tym;
            if ((ConstraintLayout) ViewFinder.findChildView(view, R.id.tym) == null) break bind;
            missingId = R.id.tym2;
            if ((RelativeLayout) ViewFinder.findChildView(view, R.id.tym2) == null) break bind;
            missingId = R.id.typeAero;
            Chip typeAero = (Chip) ViewFinder.findChildView(view, R.id.typeAero);
            if (typeAero == null) break bind;
            missingId = R.id.typeCargo;
            Chip typeCargo = (Chip) ViewFinder.findChildView(view, R.id.typeCargo);
            if (typeCargo == null) break bind;
            missingId = R.id.typeCity;
            Chip typeCity = (Chip) ViewFinder.findChildView(view, R.id.typeCity);
            if (typeCity == null) break bind;
            missingId = R.id.typeExp;
            Chip typeExp = (Chip) ViewFinder.findChildView(view, R.id.typeExp);
            if (typeExp == null) break bind;
            missingId = R.id.typeFast;
            Chip typeFast = (Chip) ViewFinder.findChildView(view, R.id.typeFast);
            if (typeFast == null) break bind;
            missingId = R.id.typeInt;
            Chip typeInt = (Chip) ViewFinder.findChildView(view, R.id.typeInt);
            if (typeInt == null) break bind;
            missingId = R.id.typePass;
            Chip typePass = (Chip) ViewFinder.findChildView(view, R.id.typePass);
            if (typePass == null) break bind;
            missingId = R.id.typeReg;
            Chip typeReg = (Chip) ViewFinder.findChildView(view, R.id.typeReg);
            if (typeReg == null) break bind;
            missingId = R.id.typeServ;
            Chip typeServ = (Chip) ViewFinder.findChildView(view, R.id.typeServ);
            if (typeServ == null) break bind;
            missingId = R.id.typeSub;
            Chip typeSub = (Chip) ViewFinder.findChildView(view, R.id.typeSub);
            if (typeSub == null) break bind;

            // The root is cast to CoordinatorLayout, so the layout's top-level element must be
            // one, or a ClassCastException is thrown here.
            binding = new SearchBinding((CoordinatorLayout) view, appBar, arrMode, arrMode2, calendar,
                    counter, date, filterBottom, keyKvMain, keyKvNrth, keyKvSub, keyLvMain, keyLvSub,
                    prog, prot, recycler, refresh, s10, s12, sFrom, sTo, search, swap, typeAero,
                    typeCargo, typeCity, typeExp, typeFast, typeInt, typePass, typeReg, typeServ, typeSub);

            // Each listener is given this fragment, which lets it reach the public binding,
            // station fields, view model and methods defined below.
            binding.s_from.setOnClickListener(new ActionClickListener(3,this));
            binding.s_to.setOnClickListener(new StationPickListener(this,1));
            binding.swap.setOnClickListener(new ClickHandler(3,this));
            binding.search.setOnClickListener(new ScheduleLoadListener(this,1));
            binding.calendar.setOnClickListener(new LiveButtonListener(2,this));
            binding.date.setOnClickListener(new SecondLiveButtonListener(3,this));
            binding.refresh.setOnClickListener(new RefreshClickListener(this,2));

            // Reads the context field saved in onAttach. The three strings are the transfer-type
            // choices, and the chosen position is stored under sea_transf_type.
            String[] ITEMS4 = new String[]{
                    context.getString(R.string.transf1),
                    context.getString(R.string.transf2),
                    context.getString(R.string.transf3)};
            ArrayAdapter aa4 = new ArrayAdapter(getContext(), R.layout.spinner_adapter, ITEMS4);
            aa4.setDropDownViewResource(R.layout.spinner_dropdown);
            binding.arrMode.setAdapter(aa4);
            // Restores the saved position, defaulting to 0 (the first item), and false skips the
            // selection animation. The listener is set only after the saved position is applied.
            int save_sea_transf_type = AppUtils.getIntPref("sea_transf_type", 0);
            binding.arrMode.setSelection(save_sea_transf_type, false);
            binding.arrMode.setOnItemSelectedListener(new TransferTypeListener(this));

            String[] ITEMS5 = new String[]{
                    context.getString(R.string.transf11),
                    context.getString(R.string.transf22),
                    context.getString(R.string.transf33)};

            ArrayAdapter aa5 = new ArrayAdapter(getContext(), R.layout.spinner_adapter, ITEMS5);
            aa5.setDropDownViewResource(R.layout.spinner_dropdown);
            binding.arrMode2.setAdapter(aa5);
            // Same pattern as arrMode, with the position stored under sea_transf_time.
            int save_sea_transf_time = AppUtils.getIntPref("sea_transf_time", 0);
            binding.arrMode2.setSelection(save_sea_transf_time, false);
            binding.arrMode2.setOnItemSelectedListener(new TransferTimeListener(this));

            // Both switches default to checked when nothing is saved. Their checked-change
            // listeners are attached only after setChecked and initChips, so restoring saved
            // values happens before the listeners are in place.
            boolean onlyWithTransf = AppUtils.getBooleanPref("wtransf",true);
            binding.check12.setChecked(onlyWithTransf);

            boolean onlyBest =AppUtils.getBooleanPref("only_best",true);
            binding.check11.setChecked(onlyBest);

            // Runs between restoring the switches and attaching their listeners; it sets every
            // chip's selected state and attaches a listener to each chip.
            initChips();

            binding.check12.setOnCheckedChangeListener(new TransferCheckListener(this));
            binding.check11.setOnCheckedChangeListener(new BestOnlyCheckListener(this));

            // getHostActivity returns null when the context is not a FragmentActivity, and the
            // adapter is given whatever it returns.
            routeAdapter = new TrainResultAdapter(getHostActivity(),
                    new EventDispatcher(0, this), new RouteLongClickHandler());
            binding.recycler.setAdapter(routeAdapter);
            return binding.root;
        }
        // Reached only through a break bind. getResourceName turns the recorded id into its
        // package:type/name form for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Callback contract for a host that wants station choices; onAttach fills listener only when
     * the attaching context implements it.
     */
    public interface OnResultListener {
        void onStationSelected(StationChoice stationName);
    }

    /**
     * Stays null when the context does not implement OnResultListener, so callers must check it
     * before use.
     */
    public OnResultListener listener;

    /**
     * Runs after onCreateView, so binding is already set. Sets up the app bar and the hidden
     * filter sheet, connects to the view model, then reloads the saved stations and decides
     * whether to search at once.
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Falls back to the host activity when onAttach left no context.
        if (context==null) context = getHostActivity();

        // The offset listener is attached before the restore below, so the forced expansion passes
        // through it.
        binding.appBar.addOnOffsetChangedListener(new AppBarExpandedListener());
        // The filter sheet starts hidden every time the view is created; toggleBottomSheet is what
        // opens it.
        BottomSheetBehavior.from(binding.filterBottom).setState(BottomSheetBehavior.STATE_HIDDEN);

        // Only on recreation with saved state is the app bar forced to restoreFlag, with animation
        // off; a fresh start keeps the layout's default.
        if (savedInstanceState != null) {
            binding.appBar.setExpanded(restoreFlag, false);
        }
        // The view model is scoped to the host activity, so fragments of that activity share one
        // instance. routeState and trainLive are both observed with the view's lifecycle
        // owner.
        viewModel = new ViewModelProvider(getHostActivity()).get(StationRouteViewModel.class);
        // Both observers are tied to the view lifecycle, so they stop when the view is destroyed
        // even if the fragment lives on.
        viewModel.routeState.observe(getViewLifecycleOwner(), new SearchResultObserver(this));
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        if (viewLifecycleOwner == null) {
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
        }
        viewModel.trainLive.observe(viewLifecycleOwner,
                new ResultObserver(0, this));

        // Fresh STN objects are loaded from saved search state every time, and their names are
        // shown with placeholder labels as the fallback.
        fromStation = new STN();
        fromStation.loadSearchFrom();
        showFromName(fromStation);

        toStation = new STN();
        toStation.loadSearchTo();
        showToName(toStation);

        binding.date.setText(TrainDates.getSavedDateLabel(getHostActivity(), "1", getString(R.string.alldays)));

        // Three-way choice also used by updateRouteMessage. A missing name on either side shows
        // selroute, equal ids show selroute2, and otherwise a search is posted. prog is made
        // INVISIBLE rather than GONE so that it keeps its layout space.
        if (fromStation.getName() == null || toStation.getName() == null) {
            binding.refresh.setVisibility(View.GONE);
            binding.recycler.setVisibility(View.GONE);
            binding.prog.setVisibility(View.INVISIBLE);
            binding.prot.setVisibility(View.VISIBLE);
            binding.prot.setText(R.string.selroute);
        } else if (fromStation.getId().equals(toStation.getId())) {
            binding.refresh.setVisibility(View.GONE);
            binding.recycler.setVisibility(View.GONE);
            binding.prog.setVisibility(View.INVISIBLE);
            binding.prot.setVisibility(View.VISIBLE);
            binding.prot.setText(R.string.selroute2);
        } else {
            // The search is posted 100 ms later on a Handler bound to the current thread's looper
            // instead of running inline; DispatchRunnable receives this fragment.
            new Handler().postDelayed(new DispatchRunnable(0, this), 100);
        }
    }

    /**
     * Flips the filter sheet: collapsed or hidden goes to expanded, and expanded or half-expanded
     * goes to hidden. Other states, such as dragging or settling, match neither branch, so a call
     * made during movement changes nothing.
     */
    public final void toggleBottomSheet() {
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(binding.filterBottom);
        int state = bottomSheetBehavior.getState();
        if (
                state == BottomSheetBehavior.STATE_COLLAPSED ||
                        state == BottomSheetBehavior.STATE_HIDDEN) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } else if (state == BottomSheetBehavior.STATE_EXPANDED ||
                state == BottomSheetBehavior.STATE_HALF_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    /**
     * Type 1 anchors the menu to the filter sheet, and any other value anchors it to the given
     * navigation bar view. The menu holds one item (group 2, id 0, order 0) handled by
     * MenuItemClickListener. menu.size() is 1 at the check, so show is reached.
     */
    public final void showPopupMenu(NavigationBarView view, int type) {
        ViewGroup anchor;
        if (type == 1) {
            anchor = binding.filterBottom;
        } else {
            anchor = view;
        }
        PopupMenu popupMenu = new PopupMenu(getHostActivity(), anchor);
        Menu menu = popupMenu.getMenu();
        menu.add(2, 0, 0, R.string.cln);
        popupMenu.setOnMenuItemClickListener(new MenuItemClickListener(0, this));
        if (menu.size() > 0) {
            popupMenu.show();
        }
    }

    /**
     * Returns the getSafeContext result only when it is a FragmentActivity, otherwise null. The
     * view model provider, popup menu and adapter all receive that value.
     */
    public final FragmentActivity getHostActivity() {
        if (getSafeContext() != null &&
                getSafeContext() instanceof FragmentActivity)
            return (FragmentActivity) getSafeContext();
        else return null;
    }

    /**
     * Tries sources in order: the fragment's context, its activity, the field saved in onAttach,
     * and then the root view's context. If all are null, requireContext throws
     * IllegalStateException. For example, after detach with the field still set, the saved context
     * is returned.
     */
    public final Context getSafeContext() {
        if (getContext() != null) {
            return getContext();
        } else if (getActivity() != null) {
            return getActivity();
        } else if (context != null) {
            return this.context;
        } else if (getView() != null && getView().getContext() != null) {
            return getView().getContext();
        } else {
            return requireContext();
        }
    }

    /**
     * Each chip pairs with one boolean preference key. The first five are the key chips, whose
     * visibility updateVisibility controls; the remaining ten are train-type chips.
     */
    public final void initChips() {
        setupChip(binding.keyLvMain, "lv_main2");
        setupChip(binding.keyLvSub, "lv_sub2");
        setupChip(binding.keyKvMain, "kv_main2");
        setupChip(binding.keyKvSub, "kv_sub2");
        setupChip(binding.keyKvNrth, "kv_nrth2");

        setupChip(binding.typeSub, "show_sub2");
        setupChip(binding.typeExp, "show_exp2");
        setupChip(binding.typeReg, "show_reg2");
        setupChip(binding.typeCargo, "show_cargo2");
        setupChip(binding.typePass, "show_pass2");
        setupChip(binding.typeFast, "show_passf2");
        setupChip(binding.typeInt, "show_passr2");
        setupChip(binding.typeServ, "show_serv2");
        setupChip(binding.typeCity, "show_city2");
        setupChip(binding.typeAero, "show_aero2");
    }

    /**
     * Hides all five key chips, then shows groups by each station's sub code. One value reveals
     * the two Lv chips and another reveals the three Kv chips, and either station can reveal a
     * group. It then either starts a route load or shows the selroute prompt.
     */
    public final void updateVisibility() {
        if (fromStation != null && fromStation.getName() != null && toStation != null
                && toStation.getName() != null) {
        }

        binding.keyLvMain.setVisibility(View.GONE);
        binding.keyLvSub.setVisibility(View.GONE);
        binding.keyKvMain.setVisibility(View.GONE);
        binding.keyKvSub.setVisibility(View.GONE);
        binding.keyKvNrth.setVisibility(View.GONE);

        // Null stations or codes leave the chips hidden. For example, a from code of "24" and a to
        // code of "3740" shows all five, because each station enables a different group.
        if (fromStation != null && fromStation.getCodeSub() != null) {
            if (fromStation.getCodeSub().equals("3740")) {
                binding.keyLvMain.setVisibility(View.VISIBLE);
                binding.keyLvSub.setVisibility(View.VISIBLE);
            }
            if (fromStation.getCodeSub().equals("24")) {
                binding.keyKvMain.setVisibility(View.VISIBLE);
                binding.keyKvSub.setVisibility(View.VISIBLE);
                binding.keyKvNrth.setVisibility(View.VISIBLE);
            }
        }
        if (toStation != null && toStation.getCodeSub() != null) {
            if (toStation.getCodeSub().equals("3740")) {
                binding.keyLvMain.setVisibility(View.VISIBLE);
                binding.keyLvSub.setVisibility(View.VISIBLE);
            }
            if (toStation.getCodeSub().equals("24")) {
                binding.keyKvMain.setVisibility(View.VISIBLE);
                binding.keyKvSub.setVisibility(View.VISIBLE);
                binding.keyKvNrth.setVisibility(View.VISIBLE);
            }
        }

        // Refresh is hidden on both branches. Unlike updateRouteMessage, equal ids here fall into
        // the else branch and show selroute rather than selroute2.
        binding.refresh.setVisibility(View.GONE);
        if (fromStation.getName() != null && toStation.getName() != null
                && !fromStation.getId().equals(toStation.getId())) {
            // Shows prog and hides the results and counter before asking the view model to load;
            // nothing in this class sets recycler visible again.
            binding.prot.setVisibility(View.GONE);
            binding.prog.setVisibility(View.VISIBLE);
            binding.recycler.setVisibility(View.GONE);
            binding.counter.setVisibility(View.GONE);
            viewModel.loadRoute(fromStation, toStation, true, getHostActivity());
        } else {
            binding.recycler.setVisibility(View.GONE);
            binding.prog.setVisibility(View.INVISIBLE);
            binding.prot.setVisibility(View.VISIBLE);
            binding.prot.setText(R.string.selroute);
        }
    }

    /**
     * Re-reads both saved stations into new STN objects, refreshes their labels, and only then
     * calls updateVisibility, because that method reads the new fields and may start a load.
     */
    public final void reloadStations() {
        fromStation = new STN();
        fromStation.loadSearchFrom();
        showFromName(fromStation);

        toStation = new STN();
        toStation.loadSearchTo();
        showToName(toStation);

        updateVisibility();
    }

    /**
     * Uses setSelected rather than setChecked for the saved state, which defaults to true when the
     * key is absent; the listener is given the same key and chip.
     */
    public final void setupChip(Chip ch, String key) {
        boolean enabled = AppUtils.getBooleanPref(key,true);
        ch.setSelected(enabled);

        ch.setOnClickListener(new ChipToggleListener(this, key, ch));
    }

    /**
     * A null or empty name shows the from placeholder string, and any other name is shown as is.
     */
    public final void showFromName(STN station) {
        String name = station.getName();
        if (name == null || name.equals("")) {
            binding.s_from.setText(R.string.from);
        } else {
            binding.s_from.setText(name);
        }
    }

    /**
     * Same rule as showFromName, with the too placeholder.
     */
    public final void showToName(STN sst) {
        String name = sst.getName();
        if (name == null || name.equals("")) {
            binding.s_to.setText(R.string.too);
        } else {
            binding.s_to.setText(name);
        }
    }

    /**
     * Applies the same route rule as onActivityCreated but loads at once instead of posting. A
     * missing name shows selroute, equal ids show selroute2, and otherwise prog shows and
     * loadRoute runs. It needs onActivityCreated to have set both stations and the view model.
     */
    public final void updateRouteMessage() {
        binding.refresh.setVisibility(View.GONE);
        if (fromStation.getName() == null || toStation.getName() == null) {
            binding.recycler.setVisibility(View.GONE);
            binding.prog.setVisibility(View.INVISIBLE);
            binding.prot.setVisibility(View.VISIBLE);
            binding.prot.setText(R.string.selroute);
        } else if (fromStation.getId().equals(toStation.getId())) {
            binding.recycler.setVisibility(View.GONE);
            binding.prog.setVisibility(View.INVISIBLE);
            binding.prot.setVisibility(View.VISIBLE);
            binding.prot.setText(R.string.selroute2);
        } else {
            binding.prot.setVisibility(View.GONE);
            binding.prog.setVisibility(View.VISIBLE);
            binding.recycler.setVisibility(View.GONE);
            binding.counter.setVisibility(View.GONE);
            viewModel.loadRoute(fromStation, toStation, true, getHostActivity());
        }
    }

    /**
     * Saves the context for onCreateView and getSafeContext, which both run later. The cast to
     * OnResultListener is attempted, and a ClassCastException is swallowed, leaving listener as it
     * was.
     */
    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        this.context=context;
        try {
            listener = (OnResultListener) context;
        } catch (ClassCastException ignored) {
        }
    }

}
