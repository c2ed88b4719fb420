/*
 * Shows the details of one train that arrives as the "trn" intent extra, and loads its car list
 * when the train's class needs that. onCreate inflates the layout, checks for its required views
 * and builds the binding. It then either attaches a Firebase Realtime Database listener at
 * tr/<railway>/<number>, which feeds a TrainSearchLoader bound to the activity's CarListViewModel,
 * or posts a finished state at once. onDestroy detaches that listener. buildScheduleTitle turns
 * the train's railway, type, direction, class and schedule date into a multi-line text block.
 */
package com.weldalin.uztrains.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.events.TrainAdapter;
import callbacks.ActivityClickListener;
import app.callbacks.CarListClickHandler;
import app.callbacks.ScreenObserver;
import app.callbacks2.FirestoreTaskConverter;
import app.schedule.TrainDates;
import app.trains.CarListViewModel;
import app.trains.TrainSearchLoader;
import app.util.CommonUtils;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.TRN;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import base.ViewHost;

import databinding.ScheduleInfoBinding;

import views.ViewFinder;

public class ScheduleInfo extends ViewHost {
	public ScheduleInfoBinding binding;
	public static final int ZERO = 0;
	public TRN trn;
	public CarListViewModel viewModel;
	/**
	 * Set only together with trainListener, when a listener is attached, so onDestroy can rely on
	 * trainListener being non-null to mean trainRef is set too.
	 */
	private DatabaseReference trainRef;
	private ValueEventListener trainListener;

	@Override
	public void onDestroy() {
		// Clearing lastId as the listener goes lets an activity recreated on the same surviving
		// ViewModel pass the lastId check in onCreate and attach a new listener.
		if (trainListener != null) {
			trainRef.removeEventListener(trainListener);
			trainListener = null;
			viewModel.lastId = null;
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
		Core.applyTheme(this, false);
		// Inflated with no parent; the view's own root is later cast to ConstraintLayout, and a
		// different root type would throw ClassCastException.
		View view = getLayoutInflater().inflate(R.layout.activity_shedule_info, null, false);
		// Look up the layout's views; a missing required one ends in the exception below
		int missingId;
		// missingId is set before each checked lookup, so a break leaves it holding the id that
		// failed. The block ends in return, so the code after it runs only after a break.
		missingView:
		{
			missingId = R.id.app_bar;
			if ((AppBarLayout) ViewFinder.findChildViewById(view, R.id.app_bar) == null)
				break missingView;
			missingId = R.id.close;
			ImageView close = (ImageView) ViewFinder.findChildViewById(view, R.id.close);
			if (close == null)
				break missingView;
			// These three lookups have no null check, so they may be absent from the layout
			// without an error.
			CoordinatorLayout cood4 = (CoordinatorLayout) ViewFinder.findChildViewById(view, R.id.cood4);
			ConstraintLayout cood42 = (ConstraintLayout) ViewFinder.findChildViewById(view, R.id.cood42);
			Guideline guideline2 = (Guideline) ViewFinder.findChildViewById(view, R.id.guideline2);
			missingId = R.id.icon;
			if ((ImageView) ViewFinder.findChildViewById(view, R.id.icon) == null)
				break missingView;
			missingId = R.id.mark;
			if ((ConstraintLayout) ViewFinder.findChildViewById(view, R.id.mark) == null)
				break missingView;
			missingId = R.id.mark0;
			ConstraintLayout mark0 = (ConstraintLayout) ViewFinder.findChildViewById(view, R.id.mark0);
			if (mark0 == null)
				break missingView;
			missingId = R.id.markcount;
			TextView markcount = (TextView) ViewFinder.findChildViewById(view, R.id.markcount);
			if (markcount == null)
				break missingView;
			missingId = R.id.markrate;
			RatingBar markrate = (RatingBar) ViewFinder.findChildViewById(view, R.id.markrate);
			if (markrate == null)
				break missingView;
			missingId = R.id.marktext;
			TextView marktext = (TextView) ViewFinder.findChildViewById(view, R.id.marktext);
			if (marktext == null)
				break missingView;
			missingId = R.id.name;
			if ((TextView) ViewFinder.findChildViewById(view, R.id.name) == null)
				break missingView;
			missingId = R.id.nesteds;
			if ((NestedScrollView) ViewFinder.findChildViewById(view, R.id.nesteds) == null)
				break missingView;
			missingId = R.id.prog;
			ProgressBar prog = (ProgressBar) ViewFinder.findChildViewById(view, R.id.prog);
			if (prog == null)
				break missingView;
			missingId = R.id.prot;
			TextView prot = (TextView) ViewFinder.findChildViewById(view, R.id.prot);
			if (prot == null)
				break missingView;
			missingId = R.id.recycler;
			RecyclerView recycler = (RecyclerView) ViewFinder.findChildViewById(view, R.id.recycler);
			if (recycler == null)
				break missingView;
			// The binding root is the inflated view itself, not a looked-up child.
			ConstraintLayout root = (ConstraintLayout) view;
			missingId = R.id.textinfo;
			TextView textinfo = (TextView) ViewFinder.findChildViewById(view, R.id.textinfo);
			if (textinfo == null)
				break missingView;
			missingId = R.id.toolbar_layout;
			if ((CollapsingToolbarLayout) ViewFinder.findChildViewById(view, R.id.toolbar_layout) == null)
				break missingView;
			missingId = R.id.tym;
			if ((ConstraintLayout) ViewFinder.findChildViewById(view, R.id.tym) == null)
				break missingView;
			// Only the views passed here are kept; the other checked views only had to exist.
			binding = new ScheduleInfoBinding(root, close, mark0, markcount, markrate, marktext, prog, prot,
					recycler, textinfo);
			setContentView(root);
			Core.applyStatusBar(this, binding.root);
			// Missing extras or a missing "trn" parcel both leave trn null, which sends the user
			// back to Main.
			Bundle arguments = getIntent().getExtras();
			if (arguments != null)
				trn = arguments.getParcelable("trn");
			if (trn == null) {
				finish();
				startActivity(new Intent(this, Main.class));
			} else {
				binding.close.setOnClickListener(new ActivityClickListener(this, 4));
				binding.prog.setVisibility(View.VISIBLE);
				binding.recycler.setAdapter(new TrainAdapter(new CarListClickHandler(this), new FirestoreTaskConverter()));
				// Scoped to this activity, so the same instance comes back after a configuration
				// change.
				viewModel = new ViewModelProvider(this).get(CarListViewModel.class);
				viewModel.carsState.observe(this, new ScreenObserver(4, this));
				// Only these classes without a next train have data to load; the rest get a finished state at once
				String clas = trn.getClas();
				// getClas() must not return null here, or equals throws NullPointerException. For
				// example, "pass" and "pass-fast" are not in this list, so they skip loading.
				boolean loadable = clas.equals("pass-reg")
						|| clas.equals("sub")
						|| clas.equals("reg")
						|| clas.equals("cargo")
						|| clas.equals("service")
						|| clas.equals("aero")
						|| clas.equals("exp")
						|| clas.equals("city");
				// Example: class "reg" with no next train attaches a listener; "reg" with a next
				// train, or class "pass", gets the finished state.
				if (loadable && trn.getNext_train() == null) {
					// The ViewModel outlives a recreated activity, so comparing lastId keeps a
					// second listener from being attached for the same train while one is registered.
					if (trn.getId() != null && !trn.getId().equals(viewModel.lastId)) {
						viewModel.lastId = trn.getId();
						// addValueEventListener returns the listener it was given, and it is kept
						// so onDestroy can remove it.
						trainRef = FirebaseDatabase.getInstance().getReference().child("tr").child(trn.getRailway())
								.child(trn.getNumber());
						trainListener = trainRef.addValueEventListener(new TrainSearchLoader(viewModel, trn, this));
					}
				} else {
					// Only done is set; every other field keeps its default.
					CarListViewModel.CarListState state = new CarListViewModel.CarListState();
					state.done = true;
					viewModel.carsState.setValue(state);
				}
			}
			return;
		}
		// getResourceName gives the full "package:type/entry" name, so the message names the exact
		// missing view.
		String resourceName = view.getResources().getResourceName(missingId);
		throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
	}


	/**
	 * Requires trn to be set. state only decides whether the depot line is filled. A train with a
	 * next train always gets an empty string.
	 */
	public final String buildScheduleTitle(CarListViewModel.CarListState state) {
		String depo;
		String category = CommonUtils.getRailwayName(this, trn.getRailway());
		String train = trn.getRailway();
		String sd = trn.getDirection();
		// Appending "" turns the numeric type into text, so type 2 compares as "2".
		String st = trn.getType() + "";
		// Depot name by railway, train type and direction
		if (train.equals("lw")) {
			if (st.equals("1"))
				depo = "РПЧ-1 Львів";
			else if (st.equals("2")) {
				// For type "2", a direction outside 1 to 5 leaves depo empty.
				depo = "";
				if (sd.equals("1") || sd.equals("2"))
					depo = "РПЧ-2 Тернопіль";
				if (sd.equals("3"))
					depo = "РПЧ-3 Здолбунів";
				if (sd.equals("4"))
					depo = "РПЧ-4 Коломия";
				if (sd.equals("5"))
					depo = "РПЧ-5 Королево";
			} else if (st.equals("0"))
				depo = "РПЧ-3 Здолбунів";
			else depo = "";
		} else depo = "";
		// These are separate ifs, not else-ifs. The directions are distinct, so at most one
		// matches.
		if (train.equals("pd")) {
			if (sd.equals("1"))
				depo = "РПЧ-1 Дніпро";
			if (sd.equals("2"))
				depo = "РПЧ-2 Нікополь";
			if (sd.equals("3"))
				depo = "РПЧ-3 Запоріжжя";
			if (sd.equals("4"))
				depo = "РПЧ-4 Сімферополь";
		}

		if (train.equals("p")) {
			if (sd.equals("1"))
				depo = "РПЧ-1 Харків";
			else if (sd.equals("2"))
				depo = "РПЧ-1 Харків";
			else if (sd.equals("3"))
				depo = "РПЧ-4 Люботин";
			else if (sd.equals("4"))
				depo = "РПЧ-2 Полтава";
		}
		// Type "0" picks a depot by direction, type "2" uses one depot for every direction, and
		// any other type leaves depo empty.
		if (train.equals("pz")) {
			if (st.equals("0")) {
				if (sd.equals("1"))
					depo = "РПЧ-8 Фастів";
				if (sd.equals("2"))
					depo = "РПЧ-8 Фастів";
				if (sd.equals("3"))
					depo = "РПЧ-8 Фастів";
				if (sd.equals("4"))
					depo = "РПЧ-10 Чернігів";
				if (sd.equals("5"))
					depo = "РПЧ-10 Чернігів";
			}
			if (st.equals("2"))
				depo = "РПЧ-10 Чернігів";
		}
		if (train.equals("od")) {
			if (sd.equals("1"))
				depo = "РПЧ-9 Одеса";
			if (sd.equals("2"))
				depo = "РПЧ-6 Христинівка";
			if (sd.equals("3"))
				depo = "РПЧ-9 Одеса";
			if (sd.equals("4"))
				depo = "РПЧ-6 Христинівка";
		}
		if (train.equals("dn")) {
			if (sd.equals("1"))
				depo = "РПЧ-3 Лиман";
			if (sd.equals("2"))
				depo = "РПЧ-3 Лиман";
			if (sd.equals("4"))
				depo = "РПЧ-5 Сватове";
			if (sd.equals("5"))
				depo = "РПЧ-3 Лиман";
		}
		String gg53 = getString(R.string.gg53);
		String grg4 = getString(R.string.grg4);
		String tt44 = getString(R.string.tt44);
		String depot = "";
		// With a null state, depot is "", but the cases that use it still add its newline, giving
		// a blank first line.
		if (state != null)
			depot = getString(R.string.depo) + " " + depo;
		String shed_date = "";
		// A null or non-numeric shed_date makes parseLong throw NumberFormatException. It is
		// caught here, which leaves the date line empty.
		try {
			shed_date = getString(R.string.tg44) + " " + TrainDates.formatCompactDate(this, Long.parseLong(trn.getShed_date()));
		} catch (Exception xx) {
		}
		if (trn.getNext_train() == null) {
			// A null class makes the switch throw NullPointerException.
			switch (trn.getClas()) {
				case "pass":
				case "pass-fast":
					return grg4 + "\n" + shed_date;
				case "city":
					// City trains on railway "kc" get a fixed label in place of the depot, railway
					// and class lines.
					if (trn.getRailway().equals("kc"))
						return getString(R.string.bbk8) + "\n" + shed_date;
					return depot + "\n" + category + "\n" + gg53 + "\n" + shed_date;
				case "aero":
					return getString(R.string.hth7) + "\n" + shed_date;
				case "cargo":
				case "exp":
					return depot + "\n" + category + "\n" + gg53 + "\n" + shed_date;
				case "sub":
					// Only type 3 suburban trains on "od" get the special label; other suburban
					// trains fall back to the depot layout.
					if (trn.getType() == 3) {
						if (trn.getRailway().equals("od")) {
							return getString(R.string.fg77) + "\n" + shed_date;
						}
					}
					return depot + "\n" + category + "\n" + gg53 + "\n" + shed_date;
				case "service":
					return getString(R.string.hh7) + "\n" + shed_date;
				case "pass-reg":
					return depot + "\n"
					       + getString(R.string.hyh7)
					       + "\n" + shed_date;
				case "reg":
					return depot + "\n" + category + "\n" + tt44 + "\n" + shed_date;
			}
		} else return "";
		// Reached for any class not named in the switch, which then shows only the date line.
		return shed_date;
	}


}
