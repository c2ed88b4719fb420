/*
 * Shows the cars of one train route. onCreate inflates the layout, checks that each required child
 * view exists and throws naming the first one it cannot find, then builds the binding, gives the
 * recycler a CarAdapter and reads the "car" and "trn" extras. The activity-scoped
 * TrainListViewModel feeds results to a RouteObserver. When the car's code differs from the
 * model's query, onCreate swaps the query and attaches a Realtime Database value listener whose
 * callback writes into that model. routeRef, routeListener, routeModel and previousQuery are set
 * together in that branch, and onDestroy reads them back to detach the listener and restore the
 * query.
 */
package com.weldalin.uztrains.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.TRN;

import base.ViewHost;

import app.events.CarAdapter;
import app.events.LiveButtonListener;

import app.model.CarInfo;

import views.ViewFinder;

import databinding.TrainRouteBinding;

import app.callbacks2.RouteCallbacks;
import app.callbacks2.RouteObserver;

import app.trains.RouteStatsCallback;
import app.trains.TrainListViewModel;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class InfoTrainRoute extends ViewHost {

    public TrainRouteBinding binding;
    public CarInfo car;
    public TRN train;

    /**
     * Non-null only when onCreate attached the listener, so onDestroy treats it as the sign that
     * routeListener, routeModel and previousQuery were also set.
     */
    private DatabaseReference routeRef;
    private ValueEventListener routeListener;
    private TrainListViewModel routeModel;
    /**
     * The model's query before this activity replaced it with the car's code; onDestroy writes it
     * back.
     */
    private String previousQuery;

    @Override
    public void onDestroy() {
        if (routeRef != null) {
            routeRef.removeEventListener(routeListener);
            // The model outlives the activity across configuration changes, so without this
            // restore a recreated activity would find the query already equal to car.code and
            // attach no listener.
            routeModel.query = previousQuery;
        }
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before inflation so the inflated views are created under whatever theme this call
        // sets.
        Core.applyTheme(this, false);
        // Inflated with no parent; the root must be a ConstraintLayout because it is cast to one
        // once every lookup succeeds.
        View view = getLayoutInflater().inflate(R.layout.activity_info_train_route, null, false);
        // Tracks the view currently looked up so a missing one can be reported by name
        int id = R.id.close;
        // Each lookup runs only after the previous view was found, and id is advanced before each
        // lookup, so when the chain stops id names the view that was not found; for example, if
        // close and counter exist but icon does not, the exception reports R.id.icon.
        ImageView close = (ImageView) ViewFinder.findChildViewById(view, R.id.close);
        if (close != null) {
            id = R.id.counter;
            TextView counter = (TextView) ViewFinder.findChildViewById(view, R.id.counter);
            if (counter != null) {
                id = R.id.icon;
                // icon, name and t0 are only required to exist; the binding keeps close, counter,
                // progress, recycler and stat.
                if ((ImageView) ViewFinder.findChildViewById(view, R.id.icon) != null) {
                    id = R.id.name;
                    if ((TextView) ViewFinder.findChildViewById(view, R.id.name) != null) {
                        id = R.id.prog;
                        ProgressBar progress = (ProgressBar) ViewFinder.findChildViewById(view, R.id.prog);
                        if (progress != null) {
                            id = R.id.recycler;
                            RecyclerView recycler = (RecyclerView) ViewFinder.findChildViewById(view, R.id.recycler);
                            if (recycler != null) {
                                id = R.id.stat;
                                TextView stat = (TextView) ViewFinder.findChildViewById(view, R.id.stat);
                                if (stat != null) {
                                    id = R.id.t0;
                                    if ((TextView) ViewFinder.findChildViewById(view, R.id.t0) != null) {
                                        ConstraintLayout root = (ConstraintLayout) view;
                                        binding = new TrainRouteBinding(root, close, counter, progress, recycler, stat);
                                        setContentView(root);
                                        Core.applyStatusBar(this, binding.root);
                                        binding.close.setOnClickListener(new LiveButtonListener(4, this));
                                        RecyclerView recyclerView = binding.recycler;
                                        CarAdapter adp = new CarAdapter(
                                                new RouteCallbacks(),
                                                new RouteCallbacks()
                                        );
                                        recyclerView.setAdapter(adp);

                                        // With no extras, car stays null and the database branch
                                        // below is skipped, so train is never read.
                                        Bundle extras = getIntent().getExtras();
                                        if (extras != null) {
                                            car = extras.getParcelable("car");
                                            train = extras.getParcelable("trn");
                                        }

                                        // Scoped to this activity, so the same instance and its
                                        // query survive configuration changes until the activity
                                        // finishes.
                                        TrainListViewModel model = new ViewModelProvider(this).get(TrainListViewModel.class);
                                        // Observed with this activity as lifecycle owner, so the
                                        // RouteObserver gets updates only while the activity is
                                        // started and none after it is destroyed.
                                        model.results.observe(this, new RouteObserver(this, 0));

                                        // This listener is attached only when a car was passed and
                                        // its code differs from model.query. It is removed in
                                        // onDestroy and model.query restored, so recreating the
                                        // activity for the same car leaves a single
                                        // listener. A "car" extra must come with a "trn" extra,
                                        // because train.getRailway() is read here.
                                        if (car != null && !model.query.equals(car.code)) {
                                            // Saved before overwriting so onDestroy can restore
                                            // it.
                                            previousQuery = model.query;
                                            model.query = car.code;
                                            routeModel = model;
                                            // Listens at tr/<railway>/<code>/trs. The view
                                            // model is passed to the callback so the results reach
                                            // it, not this activity.
                                            routeRef = FirebaseDatabase.getInstance()
                                                    .getReference()
                                                    .child("tr")
                                                    .child(train.getRailway())
                                                    .child(model.query)
                                                    .child("trs");
                                            // addValueEventListener returns the listener it was
                                            // given; keeping it lets onDestroy remove exactly this
                                            // one.
                                            routeListener = routeRef.addValueEventListener(new RouteStatsCallback(model));
                                        }
                                        // Returning here skips the exception below, which is
                                        // reached only when a lookup failed.
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full package:type/name form of the last id recorded.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(id));
        throw new NullPointerException(message);
    }
}
