/*
 * Shows one train's schedule on its own screen and lets the user share it, buy tickets, and start
 * or stop tracking a ride. onCreate inflates the layout, checks which views are required, and
 * takes the train from the launching intent. It then fills the header, wires the click listeners
 * and attaches three view models: the route list, the stop notifier and the ride tracker. Callback
 * classes that receive this screen observe those models. The menu, back key and ride toggle all
 * read the tracker's approaching flag, so ending a ride or leaving mid-ride first needs
 * confirmation. The static presets carry a chosen from/to stop into the next instance until back
 * is pressed.
 */
package com.weldalin.uztrains.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.STN;
import com.weldalin.uztrains.data.STP;
import com.weldalin.uztrains.data.TRN;
import com.weldalin.uztrains.views.ScrollingTextView;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigationrail.NavigationRailView;

import base.ViewHost;

import java.util.ArrayList;

import app.events.EmptyDialogClickListener;
import app.events.MultiCallbackHandler;
import app.events.RouteAdapter;

import views.ViewFinder;

import databinding.ScheduleBinding;

import app.callbacks.ActionClickListener;
import app.callbacks.ScheduleClickListener;
import app.callbacks.ScreenObserver;
import app.callbacks.ScheduleLoadListener;
import app.callbacks.ViewClickListener;

import app.schedule.AppUtils;
import app.schedule.Bookmarks;

import app.callbacks2.ConfirmDialogListener;
import app.callbacks2.EmptyDialogListener;
import app.callbacks2.ScheduleExitListener;
import app.callbacks2.ScheduleMenuListener;
import app.callbacks2.ScheduleRunnable;
import app.callbacks2.ScheduleProgressObserver;
import app.callbacks2.ScheduleStateObserver;

import app.trains.LocationStarter;
import app.trains.TrackerViewModel;
import app.trains.TrainNotifier;
import app.trains.TrainRouteViewModel;

import app.util.CommonUtils;

import app.listeners.ActionDispatcher;
import app.listeners.EventDispatcher;

import app.handlers.RouteLongClickHandler;

/**
 * Screen host for one train; most fields are public so the listener and observer classes it passes
 * itself to can reach the views and view models.
 */
public class Schedule extends ViewHost {

    /**
     * Built in onCreate; bottomNavigation, navRail, close and show come from optional lookups and
     * can be null depending on which layout was inflated.
     */
    public ScheduleBinding binding;

    /**
     * Cast to LocationStarter when request 400 is granted, so it must hold such an object before
     * that permission is requested.
     */
    public TrackerViewModel.Listener permissionCallback;

    public TRN train;
    public TrainRouteViewModel stopsViewModel;
    public RouteAdapter stopsAdapter;

    public TrainNotifier trackViewModel;
    public TrackerViewModel rideViewModel;
    public Animation fadeInAnimation;
    /**
     * Static, so the values outlive this instance; onCreate applies a value only when it is above
     * -1, and the back key resets both to -1.
     */
    public static int presetFrom = -1, presetTo = -1;

    /**
     * Builds a plain-text summary with a header line, a class line, a route-days line, then one
     * line per stop, and hands it to a share chooser.
     */
    public final void shareTrain() {

        StringBuilder body;
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        String type = "text/plain";
        sendIntent.setType(type);

        // The firm name is added in quotes only when it is non-null and non-empty; otherwise the
        // header is just number and name.
        body = new StringBuilder(train.getNumber() + " " + train.getName() + ((train.getFirmName() != null && !train.getFirmName().equals("")) ? (" \"" + train.getFirmName() + "\"") : ("")));

        body.append("\n      ").append(CommonUtils.getTrainClassName(this, train));

        // Owner "uzz" gets a from/to date range after the message; other owners get the message
        // alone, with newlines turned into spaces so it stays on one line.
        if (train.getOwner().equals("uzz")) {
            body.append("\n      ");
            body.append(getString(R.string.rds)).append(" ");
            body.append(train.getMess()).append(" ");
            body.append(getString(R.string.fromm)).append(" ");
            body.append(CommonUtils.formatDate(this, train.getDateFrom()));
            body.append(" ");
            body.append(getString(R.string.toow)).append(" ");
            body.append(CommonUtils.formatDate(this, train.getDateTo()));
        } else {
            body.append("\n      ");
            body.append(getString(R.string.rds)).append(" ");
            body.append(train.getMess().replace("\n", " "));
        }

        body.append("\n");

        // -1 marks a missing arrival or departure. Single-time rows are padded with spaces so
        // the station names line up. A stop with both times at -1 is left out.
        for (int i = 0; i < train.getStops().size(); i++) {
            // For example, a stop with inn -1 and a valid out writes six spaces, the out time, a
            // space and the name.
            STP stp = train.getStops().get(i);
            if (stp.getInn() > -1 && stp.getOut() > -1) {
                body.append(AppUtils.formatDuration(stp.getInn())).append("-").append(AppUtils.formatDuration(stp.getOut())).append(" ").append(stp.getStn().getName()).append("\n");
            } else if (stp.getInn() > -1 && stp.getOut() == -1) {
                body.append(AppUtils.formatDuration(stp.getInn())).append("       ").append(stp.getStn().getName()).append("\n");
            } else if (stp.getInn() == -1 && stp.getOut() > -1) {
                body.append("      ").append(AppUtils.formatDuration(stp.getOut())).append(" ").append(stp.getStn().getName()).append("\n");
            }
        }

        sendIntent.putExtra(Intent.EXTRA_TEXT, body.toString());
        // Wrapping the intent in a chooser shows the app picker each time instead of a remembered
        // default.
        startActivity(Intent.createChooser(sendIntent, getString(R.string.share)));
    }

    /**
     * Menu item ids are read by ScheduleMenuListener: 0 info toggle, 2 or 7 buy, 3 start ride, 4
     * end ride, 5 gallery, 6 network. The anchor is the bottom navigation when present, otherwise
     * the shadow view.
     */
    public final void showOptionsMenu() {

        final View view = binding.bottomNavigation != null ? binding.bottomNavigation : binding.shadowDown;
        final PopupMenu menu = new PopupMenu(this, view);
        // Gravity is set only on Android M and above; it is END by default and START when a
        // navigation rail exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            menu.setGravity(Gravity.END);
            if (binding.navRail != null)
                menu.setGravity(Gravity.START);
        }

        Menu menuItems = menu.getMenu();

        if (AppUtils.getBooleanPref("check_ride", false))
            menuItems.add(0, 0, 0, R.string.oinfooff);
        else menuItems.add(0, 0, 0, R.string.infoon);

        // Buying needs a chosen from and to stop that the adapter resolves, and both stations must
        // have express codes.
        if (train.getFrom() > -1 && train.getTo() > -1) {
            final STP stf = stopsAdapter.getStopAt(train.getFrom());
            final STP stt = stopsAdapter.getStopAt(train.getTo());
            if (stf != null && stt != null) {
                boolean buy = false;
                STN stnf = stf.getStn();
                STN stnt = stt.getStn();
                if (stnf.getCodeExpress() != null && stnt.getCodeExpress() != null) {
                    String cl = train.getClas();
                    // The class picks the buy id. A class containing "pass", or equal to "reg" or
                    // "aero", gets 2; one containing "sub", or equal to "exp", gets 7. "pass" is
                    // tested first, so "subpass" gets 2.
                    if (cl.contains("pass") || cl.equals("reg") || cl.equals("aero")) {
                        menuItems.add(0, 2, 0, R.string.buy);
                        buy = true;
                    } else if (cl.contains("sub") || cl.equals("exp")) {
                        menuItems.add(0, 7, 0, R.string.buy);
                        buy = true;
                    }
                }

                // Falls back to the connecting train when this one can't be bought
                if (!buy && train.getNext_train() != null) {

                    // The connecting train's own from/to values index straight into its stop list.
                    ArrayList<STP> stops = train.getNext_train().getStops();
                    STN nextStnf = stops.get(train.getNext_train().getFrom()).getStn();
                    STN nextStnt = stops.get(train.getNext_train().getTo()).getStn();
                    if (nextStnf.getCodeExpress() != null && nextStnt.getCodeExpress() != null) {
                        String cl = train.getNext_train().getClas();
                        if (cl.contains("pass") || cl.equals("reg") || cl.equals("aero"))
                            menuItems.add(0, 2, 0, R.string.buy);
                        else if (cl.contains("sub") || cl.equals("exp"))
                            menuItems.add(0, 7, 0, R.string.buy);
                    }
                }
            }
        }

        // Only one of start or end ride is offered, matching whether the tracker is currently
        // approaching.
        if (!rideViewModel.state.approaching)
            menuItems.add(0, 3, 0, R.string.gotrain);
        else menuItems.add(0, 4, 0, R.string.endtrain);

        menuItems.add(0, 5, 0, R.string.gallery);

        // The notifier's live value can be null, and a stopIndex of -1 means no stop is being
        // notified, so the network item is hidden.
        TrainNotifier.NotifyState ns = trackViewModel.stateLive.getValue();
        if (ns != null && ns.stopIndex != -1)
            menuItems.add(0, 6, 0, R.string.onnetw);

        menu.setOnMenuItemClickListener(new ScheduleMenuListener(this, view));
        if (menuItems.size() > 0)
            menu.show();
    }

    /**
     * true clears the list selection and hands this train to the notifier. false while approaching
     * asks for confirmation and leaves ending to ConfirmDialogListener; otherwise it hides the
     * tracking progress and status, clears the selection and resets the notifier.
     */
    public final void updateRideState(boolean b) {
        if (b) {
            stopsAdapter.setSelectedPosition(-1);
            trackViewModel.setTrain(Schedule.this, train);
        } else {
            if (rideViewModel.state.approaching) {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.Theme_Dialog_Alert_U);
                builder.setTitle(getString(R.string.www6));
                builder.setMessage(getString(R.string.endd2));
                builder.setPositiveButton(getString(R.string.z8), new ConfirmDialogListener(this, 1));
                builder.setNegativeButton(getString(R.string.z10), new EmptyDialogClickListener(2));
                builder.show();
            } else {
                binding.progtr.setVisibility(View.GONE);
                binding.status.setVisibility(View.GONE);
                stopsAdapter.setSelectedPosition(-1);
                trackViewModel.reset();
            }
        }
    }

    /**
     * Returns true when the screen may close. While approaching it shows a dialog, where
     * ScheduleExitListener handles the confirm, and returns false so the key is consumed.
     */
    public final boolean handleBack() {

        if (rideViewModel.state.approaching) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.Theme_Dialog_Alert_U);
            builder.setTitle(getString(R.string.www6));
            builder.setMessage(getString(R.string.endd2));
            builder.setPositiveButton(getString(R.string.z8), new ScheduleExitListener(this));
            builder.setNegativeButton(getString(R.string.z10), new EmptyDialogListener());
            builder.show();
            return false;
        } else {
            trackViewModel.reset();
        }
        return true;
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Menu only opens the options and other keys except back are declined untouched, so the
        // presets are kept.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                break;
            case KeyEvent.KEYCODE_MENU:
                showOptionsMenu();
                return true;
            default:
                return false;
        }
        // Presets are cleared before handleBack, so they are gone even if the exit dialog is then
        // cancelled.
        presetFrom = -1;
        presetTo = -1;
        if (handleBack())
            return super.onKeyUp(keyCode, event);
        return false;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 400 starts location only when the first result is granted; an empty result
        // array, as when the request is interrupted, does nothing.
        switch (requestCode) {
            case 400: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ((LocationStarter) permissionCallback).start();
                }
            }
            break;
            default:
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // Looks up a view the layout must contain, failing with its resource name when absent
    private static View requireView(View root, int id) {
        View found = ViewFinder.findChildViewById(root, id);
        if (found == null)
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        return found;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // Setup order matters here: a train missing from the intent ends setup early, so nothing
        // below that check may assume train is null.
        super.onCreate(savedInstanceState);
        Core.applyTheme(this, false);
        View root = getLayoutInflater().inflate(R.layout.activity_train, null, false);
        AppBarLayout appBar = (AppBarLayout) requireView(root, R.id.app_bar);
        // Views fetched with plain lookups are optional and may be null. requireView ones throw,
        // and some are checked only for presence and never stored.
        BottomNavigationView bottomNavigation = (BottomNavigationView) ViewFinder.findChildViewById(root, R.id.bottom_navigation);
        CardView card = (CardView) requireView(root, R.id.card);
        ScrollingTextView clac = (ScrollingTextView) requireView(root, R.id.clac);
        ImageView close = (ImageView) ViewFinder.findChildViewById(root, R.id.close);
        ImageView closem = (ImageView) requireView(root, R.id.closem);
        CoordinatorLayout cood4 = (CoordinatorLayout) ViewFinder.findChildViewById(root, R.id.cood4);
        ConstraintLayout coord42 = (ConstraintLayout) ViewFinder.findChildViewById(root, R.id.coord42);
        requireView(root, R.id.counter);
        requireView(root, R.id.er2);
        ScrollingTextView firm = (ScrollingTextView) requireView(root, R.id.firm);
        TextView gps = (TextView) requireView(root, R.id.gps);
        ConstraintLayout gpslay = (ConstraintLayout) requireView(root, R.id.gpslay);
        Guideline guideline2 = (Guideline) ViewFinder.findChildViewById(root, R.id.guideline2);
        requireView(root, R.id.headera);
        ImageView icon = (ImageView) requireView(root, R.id.icon);
        requireView(root, R.id.icontype);
        ScrollingTextView ind = (ScrollingTextView) requireView(root, R.id.ind);
        requireView(root, R.id.lay_1);
        requireView(root, R.id.ll4);
        ScrollingTextView mess = (ScrollingTextView) requireView(root, R.id.mess);
        TextView name = (TextView) requireView(root, R.id.name);
        TemplateView natad = (TemplateView) ViewFinder.findChildViewById(root, R.id.natad);
        NavigationRailView navRail = (NavigationRailView) ViewFinder.findChildViewById(root, R.id.nav_rail);
        NestedScrollView nesteds = (NestedScrollView) requireView(root, R.id.nesteds);
        TextView num = (TextView) requireView(root, R.id.num);
        ProgressBar prog = (ProgressBar) requireView(root, R.id.prog);
        ProgressBar progtr = (ProgressBar) requireView(root, R.id.progtr);
        TextView prot = (TextView) requireView(root, R.id.prot);
        RecyclerView recycler = (RecyclerView) requireView(root, R.id.recycler);
        // The inflated root must itself be a ConstraintLayout, or this cast throws.
        ConstraintLayout layout = (ConstraintLayout) root;
        requireView(root, R.id.rl);
        View shadowDown = requireView(root, R.id.shadow_down);
        ImageView show = (ImageView) ViewFinder.findChildViewById(root, R.id.show);
        TextView speed = (TextView) requireView(root, R.id.speed);
        ScrollingTextView status = (ScrollingTextView) requireView(root, R.id.status);
        CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout) ViewFinder.findChildViewById(root, R.id.toolbar_layout);
        ConstraintLayout toolbarLayoutConstr = (ConstraintLayout) ViewFinder.findChildViewById(root, R.id.toolbar_layout_constr);
        requireView(root, R.id.tym);
        RelativeLayout tym2 = (RelativeLayout) ViewFinder.findChildViewById(root, R.id.tym2);
        binding = new ScheduleBinding(layout, appBar, bottomNavigation, card, clac, close, closem, firm, gps,
                gpslay, icon, ind, mess, name, navRail, nesteds, num, prog, progtr, prot, recycler, shadowDown,
                show, speed, status);
        setContentView(binding.root);
        Core.applyStatusBar(this, binding.root);

        // With no extras or no "trn" parcel the screen closes and opens Main; the return stops the
        // rest of setup from touching a null train.
        Bundle fromIntent = getIntent().getExtras();
        if (fromIntent != null)
            train = fromIntent.getParcelable("trn");
        if (train == null) {
            finish();
            startActivity(new Intent(this, Main.class));
            return;
        }
        // Presets override the train's own from/to stop indices for this instance.
        if (presetFrom > -1)
            train.setFrom(presetFrom);
        if (presetTo > -1)
            train.setTo(presetTo);

        Bookmarks.uploadPending();
        fadeInAnimation = AnimationUtils.loadAnimation(this,
                R.anim.fadein_train);

        stopsAdapter = new RouteAdapter(new ActionDispatcher(2, this), new RouteLongClickHandler());
        binding.recycler.setAdapter(stopsAdapter);
        // A slash in the number becomes a line break; for example "001/002" shows as two lines.
        binding.num.setText(train.getNumber().trim().replace("/", "\n"));
        binding.icon.setImageResource(CommonUtils.getTrainIcon(this, train));

        // Colouring defaults to on when the preference was never set.
        if (AppUtils.getBooleanPref("colored", true)) {
            int color = CommonUtils.getTrainColor(this, train);
            binding.icon.setColorFilter(color);
            binding.num.setTextColor(color);
        }
        // Requires at least one stop; the name shows first and last station on two lines, or stays
        // empty when either station is null.
        STN fs = train.getStops().get(0).getStn();
        STN ts = train.getStops().get(train.getStops().size() - 1).getStn();
        if (fs != null && ts != null)
            binding.name.setText(fs.getName() + "\n" + ts.getName());
        else binding.name.setText("");
        binding.clac.setText(CommonUtils.getTrainClassName(this, train));

        // getFirmName must be non-null here; an empty firm hides the view.
        if (!train.getFirmName().equals("")) {
            binding.firm.setText(train.getFirmName());
            binding.firm.setVisibility(View.VISIBLE);
        } else binding.firm.setVisibility(View.GONE);

        // The message is shown for every owner; only its text differs, in the same way as in
        // shareTrain.
        if (train.getOwner().equals("uzz")) {
            binding.mess.setVisibility(View.VISIBLE);
            binding.mess.setText(getString(R.string.rds) + " " + train.getMess() + " " + getString(R.string.fromm) + " " + CommonUtils.formatDate(this, train.getDateFrom()) + " " + getString(R.string.toow) + " " + CommonUtils.formatDate(this, train.getDateTo()));
        } else {
            binding.mess.setVisibility(View.VISIBLE);
            binding.mess.setText(getString(R.string.rds) + " " + train.getMess().replace("\n", " "));
        }
        binding.ind.setOnClickListener(new ActionClickListener(6, this));
        if (binding.close != null) binding.close.setOnClickListener(new ScheduleClickListener(this, 6));
        if (binding.show != null) binding.show.setOnClickListener(new ViewClickListener(this, 3));
        if (train.getInd() != null) {
            binding.ind.setText(train.getInd());
            binding.ind.setVisibility(View.VISIBLE);
        } else {
            binding.ind.setVisibility(View.GONE);
        }

        binding.card.startAnimation(fadeInAnimation);

        // Runs ScheduleRunnable 100 ms later on this thread's looper, after the card's fade-in has
        // started.
        new Handler().postDelayed(new ScheduleRunnable(this, 0), 100);

        binding.closem.setOnClickListener(new ScheduleLoadListener(this, 5));

        // View models come from this screen's ViewModelProvider, so they survive configuration
        // changes; loadTrain publishes route state to ScreenObserver.
        stopsViewModel = new ViewModelProvider(this).get(TrainRouteViewModel.class);
        stopsViewModel.state.observe(this, new ScreenObserver(3, this));
        stopsViewModel.loadTrain(train, true);

        trackViewModel = new ViewModelProvider(this).get(TrainNotifier.class);
        trackViewModel.stateLive.observe(this, new ScheduleStateObserver(this));
        // The loaded flag keeps a retained notifier state. Only a new notifier gets a fresh
        // NotifyState, published so the observer runs once.
        if (!trackViewModel.loaded) {
            trackViewModel.state = new TrainNotifier.NotifyState();
            trackViewModel.stateLive.setValue(trackViewModel.state);
        }
        rideViewModel = new ViewModelProvider(this).get(TrackerViewModel.class);
        rideViewModel.stateData.observe(this, new ScheduleProgressObserver(this));

        // Bottom navigation wins when both exist; with neither, no item listener is attached.
        if (binding.bottomNavigation != null)
            binding.bottomNavigation.setOnItemSelectedListener(new MultiCallbackHandler(4, this));
        else if (binding.navRail != null)
            binding.navRail.setOnItemSelectedListener(new EventDispatcher(4, this));


        // With the check_ride preference on, tracking starts as soon as the screen opens.
        if (AppUtils.getBooleanPref("check_ride", false))
            updateRideState(true);
    }
}
