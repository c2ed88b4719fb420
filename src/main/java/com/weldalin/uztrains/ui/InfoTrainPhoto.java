/*
 * Photos come from an activity-scoped TrainInfoViewModel whose state a PhotoStateObserver handles,
 * shown through a PhotoAdapter. onCreate checks the seven required views in order and throws with
 * the name of the first one missing, then picks one of two loads from the extras. The "my" option
 * puts a RouteListCallback on the whole photo node and may first start a listener on "mod". A car
 * code puts a TrainListCallback on that car's node. Whichever branch attaches stores its reference
 * and listener in photoRef and photoListener, so onDestroy detaches exactly that one, while the
 * static UzdCache flags are shared across screens.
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

import base.ViewHost;

import bindings.InfoTrainPhotoBinding;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.TRN;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import app.events.OnClickDispatcher;
import app.events.PhotoAdapter;
import app.events.ViewActionHandler;

import app.callbacks2.FirestoreTaskConverter;
import handlers.PhotoStateObserver;

import app.photos.PhotoClickHandler;

import app.model.CarInfo;

import app.schedule.FlagListener;
import app.schedule.UzdCache;

import app.trains.RouteListCallback;
import app.trains.TrainInfoViewModel;
import app.trains.TrainListCallback;

import views.ViewFinder;

/**
 * Shows train photos. With "opt" set to "my" it loads the whole trinfo/photo node; otherwise it
 * loads trinfo/photo/<code> for the "car" extra.
 */
public class InfoTrainPhoto extends ViewHost {
    public InfoTrainPhotoBinding viewBinding ;
    /**
     * Its trainId records what this screen loads, "my" or a car code; equals is called on it, so
     * it must never be null.
     */
    public TrainInfoViewModel viewModel ;
    /**
     * Null until a branch of onCreate attaches a listener; onDestroy uses it to tell whether there
     * is one to remove.
     */
    private DatabaseReference photoRef ;
    /**
     * Returned by addValueEventListener and set together with photoRef in both branches, so
     * onDestroy removes the listener this screen attached.
     */
    private ValueEventListener photoListener ;

    // The photo listener goes with the screen; clearing trainId lets a recreated screen attach its own.
    @Override
    public void onDestroy() {
        if (photoRef != null) {
            photoRef.removeEventListener(photoListener) ;
            viewModel.trainId = "" ;
        }
        super.onDestroy() ;
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed() ;
        finish() ;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState) ;
        Core.applyTheme(this, false);

        final View view = getLayoutInflater().inflate(R.layout.activity_info_train_photo, null, false) ;
        // id tracks the view under check, so the exception at the end names the first lookup that
        // returned null.
        int id = R.id.close ;
        final ImageView close = (ImageView) ViewFinder.find(view, R.id.close) ;
        if (close != null) {
            id = R.id.counter ;
            final TextView counter = (TextView) ViewFinder.find(view, R.id.counter) ;
            if (counter != null) {
                id = R.id.icon ;
                final ImageView icon = (ImageView) ViewFinder.find(view, R.id.icon) ;
                if (icon != null) {
                    id = R.id.name ;
                    final TextView name = (TextView) ViewFinder.find(view, R.id.name) ;
                    if (name != null) {
                        id = R.id.prog ;
                        final ProgressBar progress = (ProgressBar) ViewFinder.find(view, R.id.prog) ;
                        if (progress != null) {
                            id = R.id.recycler ;
                            final RecyclerView recycler = (RecyclerView) ViewFinder.find(view, R.id.recycler) ;
                            if (recycler != null) {
                                id = R.id.stat ;
                                final TextView stat = (TextView) ViewFinder.find(view, R.id.stat) ;
                                if (stat != null) {
                                    final ConstraintLayout root = (ConstraintLayout) view ;
                                    viewBinding = new InfoTrainPhotoBinding(root, close, counter, icon, name, progress, recycler, stat) ;
                                    setContentView(root);
                                    Core.applyStatusBar(this, (ConstraintLayout) viewBinding.root);
                                    ((ImageView) viewBinding.close).setOnClickListener(new OnClickDispatcher(2, this)) ;
                                    ((RecyclerView) viewBinding.recycler).setAdapter(new PhotoAdapter(new PhotoClickHandler(this), new ViewActionHandler(5, this))) ;

                                    // Scoped to this activity and kept across a configuration
                                    // change, but onDestroy still clears trainId, so the recreated
                                    // screen attaches its listener again.
                                    viewModel = new ViewModelProvider(this).get(TrainInfoViewModel.class) ;
                                    viewModel.state.observe(this, new PhotoStateObserver(this, 0)) ;

                                    final Bundle bundle = getIntent().getExtras() ;
                                    if (bundle != null) {
                                        final CarInfo car = bundle.getParcelable("car") ;
                                        final TRN     trn1 = bundle.getParcelable("trn") ;
                                        // A missing "opt" is handled like any value other than
                                        // "my" and falls through to the car branch.
                                        String opt = bundle.getString("opt") ;
                                        if (opt != null && opt.equals("my")){
                                            // trainId on the ViewModel makes the load happen once
                                            // per screen; onDestroy clears it with the listener.
                                            if (!viewModel.trainId.equals("my")){
                                                viewModel.trainId = "my" ;
                                                // synced skips the "mod" fetch entirely. ready
                                                // keeps a second listener from being attached while
                                                // one is already running.
                                                if (!UzdCache.synced) {
                                                    final FirestoreTaskConverter converter = new FirestoreTaskConverter() ;
                                                    if (!UzdCache.ready) {
                                                        UzdCache.ready = true ;
                                                        // The FlagListener is not kept in a field, so it
                                                        // stays attached after this screen is gone; ready
                                                        // stays true, so later screens add no second one.
                                                        FirebaseDatabase.getInstance().getReference().child("mod").addValueEventListener(new FlagListener(converter)) ;
                                                    }
                                                }
                                                // The whole photo node goes to a RouteListCallback,
                                                // while the car branch below uses a
                                                // TrainListCallback on a single child.
                                                photoRef = FirebaseDatabase.getInstance().getReference().child("trinfo").child("photo") ;
                                                photoListener = photoRef.addValueEventListener(new RouteListCallback(viewModel)) ;
                                            }
                                            // Returns even when trainId was already "my", so the
                                            // car branch never runs for this option.
                                            return ;
                                        }
                                        // A null car, or a code equal to trainId, attaches nothing
                                        // and leaves photoRef null.
                                        if (car != null && !viewModel.trainId.equals(car.code)) {
                                            viewModel.trainId = car.code ;
                                            photoRef = FirebaseDatabase.getInstance().getReference().child("trinfo").child("photo").child(viewModel.trainId) ;
                                            photoListener = photoRef.addValueEventListener(new TrainListCallback(viewModel)) ;
                                        }
                                    }
                                    // With no extras at all, nothing is loaded.
                                    return ;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName gives the full name of id for
        // the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id))) ;
    }
}
