/*
 * Shows the sponsor screen. onCreate inflates activity_sponsor and checks its required views one
 * by one, remembering the id being checked as Settings does. It then builds a SponsorBinding, sets
 * it as content, fills a vertical list through an ItemAdapter and creates a BillingManager whose
 * SponsorCallback is given this activity. A missing view ends creation with a NullPointerException
 * naming it.
 */
package com.weldalin.uztrains.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.weldalin.uztrains.R;

import base.ViewHost;

import app.events.ItemAdapter;

import views.ViewFinder;

import databinding.SponsorBinding;

import callbacks.CloseClickListener;

import app.core.BillingManager;
import app.core.SponsorCallbacks;

import app.listeners.ActionDispatcher;

import app.callbacks2.SponsorCallback;

public class Sponsor extends ViewHost {

    public static final int DEFAULT_LAYOUT = 0x0;
    public SponsorBinding binding;
    public ItemAdapter adapter;
    public BillingManager sponsorLoader;

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Core.applyTheme(this, false);

        // Look up every required view, remembering the id of the one being checked
        View view = getLayoutInflater().inflate(R.layout.activity_sponsor, null, false);
        int missingId = R.id.close;
        ImageView close = (ImageView) ViewFinder.findChildViewById(view, R.id.close);
        if (close != null) {
            // guideline2 is looked up but never checked or stored, so its absence does not stop
            // creation.
            Guideline guideline = (Guideline) ViewFinder.findChildViewById(view, R.id.guideline2);
            missingId = R.id.icon;
            if ((ImageView) ViewFinder.findChildViewById(view, R.id.icon) != null) {
                missingId = R.id.name;
                if ((TextView) ViewFinder.findChildViewById(view, R.id.name) != null) {
                    missingId = R.id.prog;
                    ProgressBar progress = (ProgressBar) ViewFinder.findChildViewById(view, R.id.prog);
                    if (progress != null) {
                        missingId = R.id.recycler;
                        RecyclerView recycler = (RecyclerView) ViewFinder.findChildViewById(view, R.id.recycler);
                        if (recycler != null) {
                            missingId = R.id.t0;
                            if ((TextView) ViewFinder.findChildViewById(view, R.id.t0) != null) {
                                ConstraintLayout layout = (ConstraintLayout) view;
                                // Only close, the progress bar and the list go into the binding;
                                // icon, name and t0 are presence checks only.
                                binding = new SponsorBinding(layout, close, progress, recycler);
                                setContentView(layout);
                                Core.applyStatusBar(this, binding.root);

                                binding.close.setOnClickListener(new CloseClickListener(this, 5));

                                // The adapter gets an ActionDispatcher tied to this activity and a
                                // SponsorCallbacks instance, and is set on the list before its
                                // vertical, non-reversed layout manager.
                                adapter = new ItemAdapter(new ActionDispatcher(4, this), new SponsorCallbacks());
                                binding.recycler.setAdapter(adapter);
                                binding.recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

                                // The billing manager is created last, after the list and adapter
                                // exist, and is kept in sponsorLoader.
                                sponsorLoader = new BillingManager(this, new SponsorCallback(this));
                                return;
                            }
                        }
                    }
                }
            }
        }
        // missingId holds the first absent view, whose full resource name goes into the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
