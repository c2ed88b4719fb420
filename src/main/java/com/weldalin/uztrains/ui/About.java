/*
 * Builds the about screen: it inflates the layout, checks that each required view exists, and
 * shows the installed version name plus a count and a date read from preferences. A
 * TariffInfoParser listening on the database's "info" node feeds a TariffViewModel, and this
 * activity observes that model's tariffData. Only the onCreate that finds the model's loaded flag
 * false attaches the listener. That activity alone keeps tariffModel and infoListener, so its
 * onDestroy can detach the listener and clear the flag.
 */
package com.weldalin.uztrains.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import base.ViewHost;

import bindings.AboutBinding;

import callbacks.ActivityClickListener;
import app.callbacks.ScreenObserver;

import com.weldalin.uztrains.R;

import com.google.firebase.database.FirebaseDatabase;

import app.schedule.AppUtils;
import app.schedule.TrainDates;

import app.trains.TariffInfoParser;
import app.trains.TariffViewModel;

import views.ViewFinder;

public class About extends ViewHost {

    /**
     * Assigned only after every required view has been found; holds the root, the close button and
     * the count, tariff and version text views.
     */
    public AboutBinding viewBinding ;

    /**
     * Set only by the onCreate that attached the listener, so onDestroy resets the loaded flag on
     * that same model.
     */
    private TariffViewModel tariffModel ;
    /**
     * Non-null exactly while this activity has a listener on the "info" node; onDestroy removes it
     * and then nulls the field.
     */
    private TariffInfoParser infoListener ;

    @Override
    public final void onBackPressed() {
        super.onBackPressed() ;
        finish() ;
    }

    //                                          ### LIFECYCLE METHODS ###

    @Override
    protected void onDestroy() {
        // A fresh reference to the same "info" path is enough to remove the listener. Clearing
        // loaded lets the next onCreate on this model attach a new listener.
        if (infoListener != null) {
            FirebaseDatabase.getInstance().getReference().child("info").removeEventListener(infoListener) ;
            infoListener = null ;
            tariffModel.loaded = false ;
        }
        super.onDestroy() ;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState) ;
        Core.applyTheme(this, false);

        // Inflated without a parent, and setContentView attaches it later; the cast further down
        // requires the layout's root to be a ConstraintLayout.
        final View view = getLayoutInflater().inflate(R.layout.activity_about, null, false) ;
        // id always names the view under check, so a null lookup leaves the exception at the end
        // reporting it; e.g. if t3 is missing, the chain falls through with id equal to R.id.t3.
        int id = R.id.close ;
        final ImageView close = (ImageView) ViewFinder.find(view, R.id.close) ;
        if (close != null) {
            id = R.id.icon ;
            // icon, logo, minfo, mref, name, t0, t1, t3 and t5 are only checked for presence and
            // are not kept.
            if ((ImageView) ViewFinder.find(view, R.id.icon) != null) {
                id = R.id.logo ;
                if ((ImageView) ViewFinder.find(view, R.id.logo) != null) {
                    id = R.id.minfo ;
                    if ((TextView) ViewFinder.find(view, R.id.minfo) != null) {
                        id = R.id.mref ;
                        if ((TextView) ViewFinder.find(view, R.id.mref) != null) {
                            id = R.id.name ;
                            if ((TextView) ViewFinder.find(view, R.id.name) != null) {
                                id = R.id.t0 ;
                                if ((TextView) ViewFinder.find(view, R.id.t0) != null) {
                                    id = R.id.t1 ;
                                    if ((TextView) ViewFinder.find(view, R.id.t1) != null) {
                                        id = R.id.t2 ;
                                        // t2 becomes the binding's count view, and t4 further down
                                        // becomes its tariff view.
                                        final TextView count = (TextView) ViewFinder.find(view, R.id.t2) ;
                                        if (count != null) {
                                            id = R.id.t3 ;
                                            if ((TextView) ViewFinder.find(view, R.id.t3) != null) {
                                                id = R.id.t4 ;
                                                final TextView tariff = (TextView) ViewFinder.find(view, R.id.t4) ;
                                                if (tariff != null) {
                                                    id = R.id.t5 ;
                                                    if ((TextView) ViewFinder.find(view, R.id.t5) != null) {
                                                        // t6 is optional, it is looked up without a check
                                                        final TextView t6 = (TextView) ViewFinder.find(view, R.id.t6) ;
                                                        id = R.id.tversion ;
                                                        final TextView version = (TextView) ViewFinder.find(view, R.id.tversion) ;
                                                        if (version != null) {
                                                            final ConstraintLayout root = (ConstraintLayout) view ;
                                                            viewBinding = new AboutBinding(root, close, count, tariff, version) ;
                                                            setContentView(root);
                                                            Core.applyStatusBar(this, viewBinding.root);
                                                            viewBinding.close.setOnClickListener(new ActivityClickListener(this, 3)) ;
                                                            try {
                                                                // Reads this app's own package info; if the lookup
                                                                // throws, the stack trace is printed and the version
                                                                // view keeps the visibility the layout gives it.
                                                                PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0) ;
                                                                viewBinding.version.setText(String.format("v%s", packageInfo.versionName)) ;
                                                                viewBinding.version.setVisibility(View.VISIBLE) ;
                                                            } catch (PackageManager.NameNotFoundException e) {e.printStackTrace();}
                                                            // Stored as a string under "trs.count"; "0" is shown
                                                            // when the key is absent.
                                                            viewBinding.count.setText(AppUtils.getStringPref("trs.count", "0")) ;
                                                            // Stored as a long under "trs.tafiff" with 0 when
                                                            // absent, then formatted by
                                                            // TrainDates.formatCompactDate.
                                                            viewBinding.tariff.setText(TrainDates.formatCompactDate(this, AppUtils.getLongPref("trs.tafiff", 0))) ;

                                                            // Scoped to this activity, so the same model comes
                                                            // back after a configuration change; the observer is
                                                            // registered again on each onCreate and bound to
                                                            // this lifecycle.
                                                            TariffViewModel model = new ViewModelProvider(this).get(TariffViewModel.class) ;
                                                            model.tariffData.observe(this, new ScreenObserver(1, this)) ;
                                                            // loaded is set before the listener is attached, so
                                                            // any later onCreate on this model skips attaching
                                                            // until onDestroy clears the flag.
                                                            if (!model.loaded) {
                                                                model.loaded = true ;
                                                                tariffModel = model ;
                                                                infoListener = new TariffInfoParser(model) ;
                                                                // addValueEventListener keeps delivering the node's
                                                                // value on every change until onDestroy removes it.
                                                                FirebaseDatabase.getInstance().getReference().child("info").addValueEventListener(infoListener) ;
                                                            }
                                                            return ;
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
        // Reached only when a lookup returned null; getResourceName turns id into its full
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id))) ;
    }
}
