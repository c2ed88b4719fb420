/*
 * Shows one railway station's screen: its header, bookmark and notification icons, a hidden bottom
 * sheet of filter chips, and a list of train results. The host calls onAttach first, which stores
 * the context and the optional Callbacks. onCreateView then binds every required child view into
 * binding and wires the click listeners, chips and adapter. onActivityCreated needs that binding;
 * it starts observing the view models, loads the saved station and either prompts the user to pick
 * one or schedules loading its trains. The station, binding, context and stationViewModel fields
 * are shared by all later methods, so those three lifecycle steps must run in that order.
 */
package app.listeners;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import app.schedule.NoticeIds;

import app.callbacks.ActionClickListener;
import app.callbacks.CalendarClickListener;
import app.callbacks.CheckClickListener;
import app.callbacks.FavClickListener;
import app.callbacks.SearchClickListener;
import app.callbacks.StationChoice;
import app.callbacks.TitleClickListener;

import app.events.ClickHandler;
import app.events.LiveButtonListener;
import app.events.MultiCallbackHandler;
import app.events.SecondLiveButtonListener;
import app.events.TrainResultAdapter;
import app.handlers.RouteLongClickHandler;

import app.schedule.AppUtils;
import app.schedule.Bookmarks;
import app.schedule.TrainDates;

import app.trains.RoutesViewModel;
import app.trains.StationViewModel;
import app.util.CommonUtils;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.STN;
import com.weldalin.uztrains.views.ScrollingTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.navigation.NavigationBarView;
import com.google.firebase.auth.FirebaseAuth;
import com.squareup.picasso.Picasso;

import androidx.activity.result.contract.ActivityResultContracts;

import databinding.StationviewBinding;
import results.FragmentResultHandler;
import views.ViewFinder;

public class StationFragment extends Fragment {

    /**
     * Static, so every instance of this fragment shares one value. onActivityCreated reads it to
     * decide whether the app bar is restored expanded or collapsed when the fragment is recreated
     * from a saved bundle.
     */
    public static boolean restoreState = true;
    /**
     * Assigned only in onCreateView after every required view is found. Every other method reads
     * views through it, so none of them may run before onCreateView has returned.
     */
    public StationviewBinding binding;
    /**
     * Replaced by a freshly loaded STN in each onActivityCreated call. updateStationUi,
     * showPopupMenu and updateVisibility read its name, id, link and codeSub.
     */
    public STN station;
    /**
     * Set by onAttach, with a fallback in onActivityCreated. getContextSafe uses it as its third
     * choice, and it is cast to ViewModelStoreOwner for sharedViewModel.
     */
    public Context context;
    /**
     * Stays null when the hosting context does not implement Callbacks, because onAttach swallows
     * the failed cast.
     */
    public Callbacks callbacks;
    public Animation enterAnimation, exitAnimation;
    /**
     * Obtained from an activity-scoped provider, so it outlives this view and is shared with
     * anything else using the same activity. updateVisibility needs it to be set before it can
     * load trains.
     */
    public StationViewModel stationViewModel;
    public TrainResultAdapter adapter;
    public RoutesViewModel sharedViewModel;

    /**
     * Looks up each required child view in turn. Before each lookup it records that view's id in
     * i, so a missing view stops the chain and the exception at the end names exactly that id.
     * Only when every lookup succeeds are the binding, listeners, animations and adapter built and
     * the root returned.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {

        // The parent is passed so layout parameters resolve, but the view is not attached (false),
        // because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.stationview, group, false);
        // i always holds the id of the lookup in progress. For example, if R.id.close is absent, i
        // still equals R.id.close when control drops out of the nested checks, and the thrown
        // message ends with that resource's name.
        int i = R.id.app_bar;
        AppBarLayout appBarLayout = (AppBarLayout) ViewFinder.findById(view, R.id.app_bar);
        if (appBarLayout != null) {
            i = R.id.calendar;
            ImageView calendar = (ImageView) ViewFinder.findById(view, R.id.calendar);

            if (calendar != null) {
                i = R.id.check;
                ImageView check = (ImageView) ViewFinder.findById(view, R.id.check);

                if (check != null) {
                    i = R.id.chipGroup;
                    ChipGroup chipGroup = (ChipGroup) ViewFinder.findById(view, R.id.chipGroup);

                    if (chipGroup != null) {
                        i = R.id.chipGroup2;
                        ChipGroup chipGroup2 = (ChipGroup) ViewFinder.findById(view, R.id.chipGroup2);

                        if (chipGroup2 != null) {
                            i = R.id.close;
                            ImageView close = (ImageView) ViewFinder.findById(view, R.id.close);

                            if (close != null) {
                                i = R.id.copr;
                                TextView copr = (TextView) ViewFinder.findById(view, R.id.copr);

                                if (copr != null) {
                                    i = R.id.counter;
                                    TextView counter = (TextView) ViewFinder.findById(view, R.id.counter);

                                    if (counter != null) {
                                        i = R.id.date;
                                        ScrollingTextView date = (ScrollingTextView) ViewFinder.findById(view, R.id.date);

                                        if (date != null) {
                                            i = R.id.fav;
                                            ImageView fav = (ImageView) ViewFinder.findById(view, R.id.fav);

                                            if (fav != null) {
                                                i = R.id.filter;
                                                ImageView filter = (ImageView) ViewFinder.findById(view, R.id.filter);

                                                if (filter != null) {
                                                    i = R.id.filter_bottom;
                                                    ConstraintLayout filterBottom = (ConstraintLayout) ViewFinder.findById(view, R.id.filter_bottom);

                                                    if (filterBottom != null) {
                                                        // Looked up without a null check, so a layout
                                                        // without this guideline does not abort the chain.
                                                        Guideline guideline2 = (Guideline) ViewFinder.findById(view, R.id.guideline2);
                                                        // The inflated root itself is cast, so the layout's
                                                        // top-level element must be a CoordinatorLayout or
                                                        // this line throws ClassCastException.
                                                        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) view;
                                                        i = R.id.image;
                                                        ImageView image = (ImageView) ViewFinder.findById(view, R.id.image);

                                                        if (image != null) {
                                                            i = R.id.image_frame;
                                                            CardView imageFrame = (CardView) ViewFinder.findById(view, R.id.image_frame);

                                                            if (imageFrame != null) {
                                                                i = R.id.key_kv_main;
                                                                Chip keyKvMain = (Chip) ViewFinder.findById(view, R.id.key_kv_main);

                                                                if (keyKvMain != null) {
                                                                    i = R.id.key_kv_nrth;
                                                                    Chip keyKvNrth = (Chip) ViewFinder.findById(view, R.id.key_kv_nrth);

                                                                    if (keyKvNrth != null) {
                                                                        i = R.id.key_kv_sub;
                                                                        Chip keyKvSub = (Chip) ViewFinder.findById(view, R.id.key_kv_sub);

                                                                        if (keyKvSub != null) {
                                                                            i = R.id.key_lv_main;
                                                                            Chip keyLvMain = (Chip) ViewFinder.findById(view, R.id.key_lv_main);

                                                                            if (keyLvMain != null) {
                                                                                i = R.id.key_lv_sub;
                                                                                Chip keyLvSub = (Chip) ViewFinder.findById(view, R.id.key_lv_sub);

                                                                                if (keyLvSub != null) {
                                                                                    i = R.id.ll4;
                                                                                    ConstraintLayout constraintLayout = (ConstraintLayout) ViewFinder.findById(view, R.id.ll4);

                                                                                    if (constraintLayout != null) {
                                                                                        i = R.id.ll5;
                                                                                        ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewFinder.findById(view, R.id.ll5);

                                                                                        if (constraintLayout2 != null) {
                                                                                            i = R.id.mains;
                                                                                            ConstraintLayout mains = (ConstraintLayout) ViewFinder.findById(view, R.id.mains);

                                                                                            if (mains != null) {
                                                                                                i = R.id.nesteds;
                                                                                                NestedScrollView nesteds = (NestedScrollView) ViewFinder.findById(view, R.id.nesteds);

                                                                                                if (nesteds != null) {
                                                                                                    i = R.id.prog;
                                                                                                    ProgressBar prog = (ProgressBar) ViewFinder.findById(view, R.id.prog);

                                                                                                    if (prog != null) {
                                                                                                        i = R.id.prot;
                                                                                                        TextView prot = (TextView) ViewFinder.findById(view, R.id.prot);

                                                                                                        if (prot != null) {
                                                                                                            i = R.id.recycler;
                                                                                                            RecyclerView recycler = (RecyclerView) ViewFinder.findById(view, R.id.recycler);

                                                                                                            if (recycler != null) {
                                                                                                                i = R.id.refresh;
                                                                                                                ImageView ref = (ImageView) ViewFinder.findById(view, R.id.refresh);

                                                                                                                if (ref != null) {
                                                                                                                    i = R.id.scr_keys_cat2;
                                                                                                                    HorizontalScrollView scrKeysCat2 = (HorizontalScrollView) ViewFinder.findById(view, R.id.scr_keys_cat2);

                                                                                                                    if (scrKeysCat2 != null) {
                                                                                                                        i = R.id.scr_keys_cat3;
                                                                                                                        HorizontalScrollView scrKeysCat3 = (HorizontalScrollView) ViewFinder.findById(view, R.id.scr_keys_cat3);

                                                                                                                        if (scrKeysCat3 != null) {
                                                                                                                            i = R.id.search;
                                                                                                                            ImageView search = (ImageView) ViewFinder.findById(view, R.id.search);

                                                                                                                            if (search != null) {
                                                                                                                                i = R.id.title;
                                                                                                                                ScrollingTextView title = (ScrollingTextView) ViewFinder.findById(view, R.id.title);

                                                                                                                                if (title != null) {
                                                                                                                                    i = R.id.toolbar_layout;
                                                                                                                                    CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) ViewFinder.findById(view, R.id.toolbar_layout);

                                                                                                                                    if (collapsingToolbarLayout != null) {
                                                                                                                                        i = R.id.tym;
                                                                                                                                        ConstraintLayout backRel = (ConstraintLayout) ViewFinder.findById(view, R.id.tym);

                                                                                                                                        if (backRel != null) {
                                                                                                                                            i = R.id.tym2;
                                                                                                                                            RelativeLayout tym2 = (RelativeLayout) ViewFinder.findById(view, R.id.tym2);

                                                                                                                                            if (tym2 != null) {
                                                                                                                                                i = R.id.typeAero;
                                                                                                                                                Chip typeAero = (Chip) ViewFinder.findById(view, R.id.typeAero);

                                                                                                                                                if (typeAero != null) {
                                                                                                                                                    i = R.id.typeCargo;
                                                                                                                                                    Chip typeCargo = (Chip) ViewFinder.findById(view, R.id.typeCargo);

                                                                                                                                                    if (typeCargo != null) {
                                                                                                                                                        i = R.id.typeCity;
                                                                                                                                                        Chip typeCity = (Chip) ViewFinder.findById(view, R.id.typeCity);

                                                                                                                                                        if (typeCity != null) {
                                                                                                                                                            i = R.id.typeExp;
                                                                                                                                                            Chip typeExp = (Chip) ViewFinder.findById(view, R.id.typeExp);

                                                                                                                                                            if (typeExp != null) {
                                                                                                                                                                i = R.id.typeFast;
                                                                                                                                                                Chip typeFast = (Chip) ViewFinder.findById(view, R.id.typeFast);

                                                                                                                                                                if (typeFast != null) {
                                                                                                                                                                    i = R.id.typeInt;
                                                                                                                                                                    Chip typeInt = (Chip) ViewFinder.findById(view, R.id.typeInt);

                                                                                                                                                                    if (typeInt != null) {
                                                                                                                                                                        i = R.id.typePass;
                                                                                                                                                                        Chip typePass = (Chip) ViewFinder.findById(view, R.id.typePass);

                                                                                                                                                                        if (typePass != null) {
                                                                                                                                                                            i = R.id.typeReg;
                                                                                                                                                                            Chip typeReg = (Chip) ViewFinder.findById(view, R.id.typeReg);

                                                                                                                                                                            if (typeReg != null) {
                                                                                                                                                                                i = R.id.typeServ;
                                                                                                                                                                                Chip typeServ = (Chip) ViewFinder.findById(view, R.id.typeServ);

                                                                                                                                                                                if (typeServ != null) {
                                                                                                                                                                                    i = R.id.typeSub;
                                                                                                                                                                                    Chip typeSub = (Chip) ViewFinder.findById(view, R.id.typeSub);

                                                                                                                                                                                    if (typeSub != null) {
                                                                                                                                                                                        // Reached only after every checked lookup returned
                                                                                                                                                                                        // non-null. The binding receives the root and the
                                                                                                                                                                                        // subset of views it exposes as fields.
                                                                                                                                                                                        binding = new StationviewBinding(coordinatorLayout, appBarLayout, calendar,
                                                                                                                                                                                                check, close, counter, date, fav, filterBottom, image, keyKvMain,
                                                                                                                                                                                                keyKvNrth, keyKvSub, keyLvMain, keyLvSub, constraintLayout2,
                                                                                                                                                                                                prog, prot, recycler, ref, search, title, typeAero, typeCargo, typeCity, typeExp, typeFast, typeInt,
                                                                                                                                                                                                typePass, typeReg, typeServ, typeSub);

                                                                                                                                                                                        // Activity result registration, run now or deferred until the fragment is attached
                                                                                                                                                                                        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
                                                                                                                                                                                        // The handler is given this fragment so it can act
                                                                                                                                                                                        // on a returned result.
                                                                                                                                                                                        FragmentResultHandler resultHandler = new FragmentResultHandler(this);
                                                                                                                                                                                        registerForActivityResult(contract, resultHandler);
                                                                                                                                                                                        // Both animations are loaded against the activity
                                                                                                                                                                                        // returned by getActivityContext, so an activity
                                                                                                                                                                                        // must be available here.
                                                                                                                                                                                        enterAnimation = AnimationUtils.loadAnimation(getActivityContext(), R.anim.cover_parl_in);
                                                                                                                                                                                        exitAnimation = AnimationUtils.loadAnimation(getActivityContext(), R.anim.cover_parl_out);
                                                                                                                                                                                        // The enter and exit animations get separate
                                                                                                                                                                                        // listeners, each holding this fragment so it can
                                                                                                                                                                                        // react when an animation ends.
                                                                                                                                                                                        enterAnimation.setAnimationListener(new ChainAnimationListener(this));
                                                                                                                                                                                        exitAnimation.setAnimationListener(new LoopAnimationListener(this));
                                                                                                                                                                                        // Each view gets its own listener object holding
                                                                                                                                                                                        // this fragment. The integer arguments are passed
                                                                                                                                                                                        // through to those classes unchanged.
                                                                                                                                                                                        binding.title.setOnClickListener(new TitleClickListener(this, 3));
                                                                                                                                                                                        binding.search.setOnClickListener(new SearchClickListener(this, 2));
                                                                                                                                                                                        binding.close.setOnClickListener(new ClickHandler(4, this));
                                                                                                                                                                                        binding.calendar.setOnClickListener(new CalendarClickListener(this, 2));
                                                                                                                                                                                        binding.date.setOnClickListener(new LiveButtonListener(3, this));
                                                                                                                                                                                        binding.refresh.setOnClickListener(new SecondLiveButtonListener(4, this));
                                                                                                                                                                                        binding.fav.setOnClickListener(new FavClickListener(this, 3));
                                                                                                                                                                                        binding.check.setOnClickListener(new CheckClickListener(this, 2));
                                                                                                                                                                                        // This must follow the binding assignment, because
                                                                                                                                                                                        // setupChips reads every chip through binding.
                                                                                                                                                                                        setupChips();
                                                                                                                                                                                        // The adapter takes one handler for item clicks and
                                                                                                                                                                                        // another for long clicks. It is attached to the
                                                                                                                                                                                        // recycler before the view is returned, so results
                                                                                                                                                                                        // delivered later only need to update the adapter.
                                                                                                                                                                                        adapter = new TrainResultAdapter(getActivityContext(), new MultiCallbackHandler(1, this), new RouteLongClickHandler());
                                                                                                                                                                                        binding.recycler.setAdapter(adapter);
                                                                                                                                                                                        // Returns the bound root rather than view. Both are
                                                                                                                                                                                        // the same inflated layout, because the binding was
                                                                                                                                                                                        // built from coordinatorLayout, which is view cast.
                                                                                                                                                                                        return binding.root;
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                } 
                                                                            }
                                                                        } 
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } 

        // Reached only when a lookup above returned null. i still holds that lookup's id, which is
        // turned into its full resource name for the error message.
        String missingId = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        // onAttach normally has already stored a context. This fills it from the activity only
        // when it is still null.
        if (context == null) context = getActivityContext();

        binding.appBar.addOnOffsetChangedListener(new AppBarOffsetListener());
        // 5 is BottomSheetBehavior.STATE_HIDDEN, so the filter sheet starts hidden each time the
        // view is set up, whatever state it had before.
        BottomSheetBehavior.from(binding.filterBottom).setState(5);
        // A bundle is present only on recreation. The app bar then snaps, without animation, to
        // the expanded state held in the static restoreState.
        if (bundle != null) binding.appBar.setExpanded(restoreState, false);

        // Scoped to the activity, so the same StationViewModel instance survives this fragment's
        // view being recreated and can be shared with other fragments of that activity.
        stationViewModel = new ViewModelProvider(getActivityContext()).get(StationViewModel.class);
        LiveData openTrain = stationViewModel.openTrain;
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        // The observers must use the view's lifecycle owner, so that they are removed when the
        // view is destroyed. This check stops registration when there is no view yet.
        if (viewLifecycleOwner == null) {
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
        }
        // TrainOpenObserver receives each value posted to openTrain while the view is at least
        // started.
        openTrain.observe(viewLifecycleOwner, new TrainOpenObserver(this));
        LiveData results = stationViewModel.results;
        LifecycleOwner resultsLifecycleOwner = getViewLifecycleOwner();
        if (resultsLifecycleOwner == null) {
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
        }
        // Result lists loaded through updateVisibility arrive here. The observer receives this
        // fragment to update the list views.
        results.observe(resultsLifecycleOwner, new ResultObserver(1, this));


        // The cast requires the stored context to be a ViewModelStoreOwner; otherwise it throws
        // ClassCastException.
        sharedViewModel = new ViewModelProvider((ViewModelStoreOwner) context).get(RoutesViewModel.class);
        // Like the two observers above, this one follows the view's lifecycle, so it stops when
        // the view is destroyed and is not duplicated when the view is recreated.
        sharedViewModel.routesData.observe(viewLifecycleOwner, new ListCountObserver(this));
        // A new STN is created on every call and then filled by loadStation. Its name stays null
        // when no station has been saved, which drives the branch below.
        station = new STN();
        station.loadStation();

        // The station is passed explicitly, but updateStationUi also reads this.station. Both
        // refer to the same object here because the field was just assigned.
        updateStationUi(station);

        // The label comes from TrainDates, using the key "0" and the localized all-days text as
        // the fallback.
        binding.date.setText(TrainDates.getSavedDateLabel(getActivityContext(), "0", getString(R.string.alldays)));

        // No station has been chosen: the refresh button and list are hidden and the
        // select-station prompt is shown in prot instead.
        if (station.getName() == null) {
            binding.refresh.setVisibility(View.GONE);
            binding.recycler.setVisibility(View.GONE);
            binding.prog.setVisibility(View.INVISIBLE);
            binding.prot.setVisibility(View.VISIBLE);
            binding.prot.setText(R.string.selstn);

            // The preference defaults to true, so it reads true only until the line below first
            // stores false. The block therefore runs on a single launch.
            boolean isFirstTimeUse = AppUtils.getBooleanPref("fstart", true);

            if (isFirstTimeUse) {
                // Saved before the click and the dialog, so they are not triggered again even if
                // this method runs again before the user responds.
                AppUtils.setBooleanPref("fstart", false);

                // Fires the title's TitleClickListener as if the user had tapped the title.
                binding.title.performClick();

                // The login dialog is offered only when FirebaseAuth reports no signed-in user.
                if (FirebaseAuth.getInstance().getCurrentUser() == null) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, R.style.Theme_Dialog_Alert_U);
                    builder.setTitle(R.string.login);
                    builder.setMessage(R.string.ent);
                    DialogClickHandler loginListener = new DialogClickHandler(0, this);
                    builder.setPositiveButton(R.string.ent2, loginListener);
                    builder.setNegativeButton(R.string.no, new CancelDialogListener());
                    builder.show();
                }
            }
        } else {
            // A station is already set. The task is posted 100 ms later on a Handler bound to the
            // calling thread's looper, which is the main thread during this lifecycle callback.
            new Handler().postDelayed(new BackgroundTask(0, this), 100L);
        }

        // rate_appq records that the rating dialog has been shown, and rate_appqii holds a count
        // read from preferences. Both default to "not yet".
        boolean isRateClicked = AppUtils.getBooleanPref("rate_appq", false);
        int searchCount = AppUtils.getIntPref("rate_appqii", 0);

        // The count must be strictly greater than 50: a stored value of 51 shows the dialog and 50
        // does not. The flag is set before show(), so the dialog appears at most once, whichever
        // button is pressed.
        if (!isRateClicked && searchCount > 50) {
            AppUtils.setBooleanPref("rate_appq", true);
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivityContext(), R.style.Theme_Dialog_Alert_U);
            String msg = getString(R.string.suppp);
            builder.setTitle(msg);
            String ttl = getString(R.string.support);
            builder.setMessage(ttl);
            RateAppListener rateListener = new RateAppListener(this);
            builder.setPositiveButton(R.string.rateit, rateListener);
            builder.setNegativeButton(R.string.back, new RateAppClickListener());
            NoOpClickListener laterListener = new NoOpClickListener();
            builder.setNeutralButton(R.string.later, laterListener);
            builder.show();
        }
    }

    /**
     * Toggles the filter sheet using BottomSheetBehavior's state constants. COLLAPSED (4) or
     * HIDDEN (5) become EXPANDED (3), and EXPANDED (3) or HALF_EXPANDED (6) become HIDDEN (5).
     * DRAGGING (1) and SETTLING (2) match neither branch, so a tap during an animation leaves the
     * sheet unchanged.
     */
    public final void toggleBottomSheet() {
        BottomSheetBehavior<ConstraintLayout> bottomSheetBehavior = BottomSheetBehavior.from(binding.filterBottom);

        int state = bottomSheetBehavior.getState();

        if (state == 4 || state == 5) {
            bottomSheetBehavior.setState(3);
        } else if (state == 3 || state == 6) {
            bottomSheetBehavior.setState(5);
        }
    }

    /**
     * Binds each filter chip to its own boolean preference key. The first group holds the five key
     * chips, whose visibility updateStationUi sets; the second holds the ten train-type chips.
     */
    public final void setupChips() {
        setupChip(binding.keyLvMain, "lv_main");
        setupChip(binding.keyLvSub, "lv_sub");
        setupChip(binding.keyKvMain, "kv_main");
        setupChip(binding.keyKvSub, "kv_sub");
        setupChip(binding.keyKvNrth, "kv_nrth");

        setupChip(binding.typeSub, "show_sub1");
        setupChip(binding.typeExp, "show_exp1");
        setupChip(binding.typeReg, "show_reg1");
        setupChip(binding.typeCargo, "show_cargo1");
        setupChip(binding.typePass, "show_pass1");
        setupChip(binding.typeFast, "show_passf1");
        setupChip(binding.typeInt, "show_passr1");
        setupChip(binding.typeServ, "show_serv1");
        setupChip(binding.typeCity, "show_city1");
        setupChip(binding.typeAero, "show_aero1");
    }

    /**
     * The chip's selected state is read from the preference, and an absent key counts as selected.
     * The listener receives the same key and chip so it can flip that preference and the chip's
     * state together.
     */
    public final void setupChip(Chip chip, String key) {
        boolean isSelected = AppUtils.getBooleanPref(key, true);
        chip.setSelected(isSelected);
        chip.setOnClickListener(new ChipToggleListener2(this, key, chip));
    }

    /**
     * inside selects the anchor: 1 anchors to the filter sheet, and any other value anchors to the
     * given view.
     */
    public final void showPopupMenu(NavigationBarView anchor, int inside) {

        // Default anchor is the view passed in. Only inside == 1 replaces it with the filter
        // sheet.
        View view = anchor;

        if (inside == 1) view = binding.filterBottom;

        PopupMenu stationPopup = new PopupMenu(getActivityContext(), view);

        Menu menu = stationPopup.getMenu();

        String stationName = station.getName();

        // Items are added only for a station with a non-empty name. Otherwise the menu stays empty
        // and is never shown.
        if (stationName != null && !stationName.equals("")) {

            // The link must be non-null here, because equals is called on it. The info item
            // appears only when the link is non-empty.
            if (!(station.getLink().equals(""))) {
                // The label is the R.string.inff text, a space, and then one of two strings chosen
                // by isStation().
                StringBuilder mins = new StringBuilder();
                mins.append(StationFragment.this.context.getString(R.string.inff));
                mins.append(" ");

                if (!station.isStation())
                    mins.append(context.getString(R.string.stnmm0));
                else mins.append(context.getString(R.string.stnm0));

                // All items use group 2 and order 0. Item ids 1 to 5 are what
                // MenuItemClickListener receives to tell the actions apart.
                menu.add(2, 1, 0, mins.toString());
            }
            // Only one of the two bookmark items is added: id 2 when the station id is not
            // bookmarked, id 3 when it is.
            if (!Bookmarks.isBookmarked(station.getId())) {
                menu.add(2, 2, 0, R.string.bkm);
            } else {
                menu.add(2, 3, 0, R.string.bkmr);
            }

            menu.add(2, 4, 0, R.string.dt);
            menu.add(2, 5, 0, R.string.all_nts);
        }

        stationPopup.setOnMenuItemClickListener(new MenuItemClickListener(1, this));

        // An empty menu means no station name, so nothing is shown in that case.
        if (menu.size() > 0) {
            stationPopup.show();
        }

    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        try {
            // A host that does not implement Callbacks throws here. The catch below swallows that,
            // leaving callbacks unchanged, which is null on first attach.
            callbacks = (Callbacks) context;
        } catch (ClassCastException e) {
            // the host does not implement Callbacks
        }
    }

    /**
     * Returns the context from getContextSafe only when it is a FragmentActivity, and null
     * otherwise. Callers in this class dereference the result directly, so they depend on the host
     * being a FragmentActivity.
     */
    public final FragmentActivity getActivityContext() {

        if (getContextSafe() == null || !(getContextSafe() instanceof FragmentActivity)) return null;

        return (FragmentActivity) getContextSafe();
    }

    /**
     * Tries each source in a fixed order and returns the first non-null. The context stored in
     * onAttach comes third and the context of the fragment's view fourth; the last step is reached only when all
     * of them are null.
     */
    public final Context getContextSafe() {

        // While the fragment is attached, getContext() is non-null and this first branch returns
        // it.
        if (getContext() != null) {
            return getContext();
        }
        if (getActivity() != null) {
            return getActivity();
        }
        if (StationFragment.this.context != null) {
            return StationFragment.this.context;
        }

        if (getView() != null && getView().getContext() != null) {

            return getView().getContext();
        }

        // Reached only when every earlier source is null. requireContext then throws
        // IllegalStateException, so this method returns a non-null context or throws and never
        // returns null.
        return requireContext();
    }

    /**
     * Updates the header from the station's state: the bookmark and notification icons, which key
     * chips are visible, the landscape layout of ll5, the optional station image, and the title.
     * Apart from the title, it reads this.station rather than the parameter.
     */
    public final void updateStationUi(STN station) {

        // The icons are updated only for a station with a name. With no station loaded, they keep
        // their current images.
        if (this.station != null && this.station.getName() != null) {

            if (!Bookmarks.isBookmarked(this.station.getId())) {
                binding.fav.setImageResource(R.drawable.ic_baseline_bookmark_border_24);
            } else {
                binding.fav.setImageResource(R.drawable.ic_baseline_bookmark_24);
            }

            // The notification icon is shown only when isStation() is true. Otherwise any enabled
            // notice for this station is switched off and the icon is hidden, so a notice setting
            // is never left on for such a station.
            if (this.station.isStation()) {
                if (NoticeIds.isEnabled(this.station)) {
                    binding.check.setImageResource(R.drawable.ic_baseline_notifications_active_24);
                } else binding.check.setImageResource(R.drawable.ic_baseline_notifications_none_24);

                binding.check.setVisibility(View.VISIBLE);
            } else {
                if (NoticeIds.isEnabled(this.station)) {
                    NoticeIds.setEnabled(this.station, false);
                }
                binding.check.setVisibility(View.GONE);
            }
        }
        // All five key chips are hidden first, so that only chips matching the current codeSub are
        // visible afterwards.
        binding.keyLvMain.setVisibility(View.GONE);
        binding.keyLvSub.setVisibility(View.GONE);
        binding.keyKvMain.setVisibility(View.GONE);
        binding.keyKvSub.setVisibility(View.GONE);
        binding.keyKvNrth.setVisibility(View.GONE);

        if (this.station != null && this.station.getCodeSub() != null) {

            // Each codeSub value shows its own group: one value shows the two lv chips and another
            // shows the three kv chips. Any other value leaves all five hidden.
            if (this.station.getCodeSub().equals("3740")) {
                binding.keyLvMain.setVisibility(View.VISIBLE);
                binding.keyLvSub.setVisibility(View.VISIBLE);
            }

            if (this.station.getCodeSub().equals("24")) {
                binding.keyKvMain.setVisibility(View.VISIBLE);
                binding.keyKvSub.setVisibility(View.VISIBLE);
                binding.keyKvNrth.setVisibility(View.VISIBLE);
            }
        }

        // Read from the parameter rather than the field, so a caller passing a different STN sets
        // the title from that object.
        String stationName = station.getName();

        if (stationName == null || stationName.equals("")) {
            binding.title.setText(R.string.station_search);
            // 2 is Configuration.ORIENTATION_LANDSCAPE. In landscape, ll5's endToStart constraint
            // is set to -1 (ConstraintLayout UNSET), which removes it. This early branch also
            // returns, so the image and title steps below are skipped.
            if (getActivityContext().getResources().getConfiguration().orientation == 2) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.ll5.getLayoutParams();
                layoutParams.endToStart = -1;
                binding.ll5.setLayoutParams(layoutParams);

            }
            return;
        }

        // The same landscape adjustment as above, for the case where a station is named.
        if (getActivityContext().getResources().getConfiguration().orientation == 2) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.ll5.getLayoutParams();
            layoutParams.endToStart = -1;
            binding.ll5.setLayoutParams(layoutParams);
        }

        binding.ll5.setVisibility(View.GONE);

        // The image is shown only when the image_stn preference allows it, and an absent
        // preference counts as allowed.
        if (AppUtils.getBooleanPref("image_stn", true)) {

            String link = CommonUtils.getStationImageUrl(this.station);

            // The link is stored as the view's tag, so the click listener attached below can read
            // it from the view.
            binding.image.setTag(link);

            binding.image.setOnClickListener(new ActionClickListener(4, this));

            /*Setting the image for station view*/
            if (link != null) {
                // Picasso loads the image asynchronously into binding.image and then notifies
                // PanelCallback of success or failure. No load is started when no link was
                // produced.
                Picasso.get().load(link).into(binding.image, new PanelCallback(this));
            }
        }

        binding.title.setText(stationName);
    }

    /**
     * Switches the list area between two states. With no station it shows the select-station
     * prompt. With a station it shows only the progress bar and asks stationViewModel to load
     * trains; the results observer set in onActivityCreated receives the outcome. It therefore
     * needs onActivityCreated to have run first.
     */
    public final void updateVisibility() {
        binding.refresh.setVisibility(View.GONE);
        if (station.getName() == null) {

            binding.recycler.setVisibility(View.GONE);
            binding.prog.setVisibility(View.INVISIBLE);
            binding.prot.setVisibility(View.VISIBLE);
            binding.prot.setText(R.string.selstn);

        } else {
            binding.recycler.setVisibility(View.GONE);
            binding.prot.setVisibility(View.GONE);
            binding.prog.setVisibility(View.VISIBLE);
            binding.counter.setVisibility(View.GONE);

            stationViewModel.loadTrains(station, true, getActivityContext());
        }
    }

    /**
     * Implemented by the hosting activity. onAttach keeps a reference only when the host
     * implements it, so callers must handle callbacks being null.
     */
    public interface Callbacks {

        void onStationSelected(StationChoice entry);
        void onTabChanged(int minSubstractTime);
        void onSearchReload();
        void onRefresh();
        void onFilterChanged();
    }
}
