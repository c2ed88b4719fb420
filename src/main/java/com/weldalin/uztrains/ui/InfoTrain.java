/*
 * onCreate checks the seven required views in order and throws with the name of the first one
 * missing. It then sets up the WebView: no JavaScript, pinch zoom without on-screen buttons, and
 * force-dark matched to the current night mode. The car code drives a database listener whose
 * StateCallback fills the ScheduleViewModel, and a ResultObserver observes the model's state. The
 * model's query field records the code already being listened to, so a new onCreate with the same
 * code adds no second listener. The WebView's onResume, onPause and onDestroy steps follow the
 * activity lifecycle.
 */
package com.weldalin.uztrains.ui;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import base.ViewHost;

import bindings.InfoTrainBinding;

import callbacks.CloseClickListener;

import com.weldalin.uztrains.R;

import com.google.firebase.database.FirebaseDatabase;

import app.listeners.ResultObserver;

import app.model.CarInfo;

import app.trains.ScheduleViewModel;
import app.trains.StateCallback;

import views.ViewFinder;


/**
 * Shows information for the car passed as the "car" extra. It loads from trinfo/info/<code>
 * into a ScheduleViewModel and displays it in a WebView.
 */
public class InfoTrain extends ViewHost {
    public InfoTrainBinding viewBinding ;
    /**
     * Stays null when the intent has no "car" extra, and then nothing is loaded.
     */
    public CarInfo          car ;

    @Override
    public final void onBackPressed() {
        super.onBackPressed() ;
        finish() ;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState) ;
        Core.applyTheme(this, false);

        final View view = getLayoutInflater().inflate(R.layout.activity_info_train, null, false) ;
        int id = R.id.close ;
        final ImageView close = (ImageView) ViewFinder.find(view, R.id.close) ;
        if (close != null) {
            id = R.id.counter ;
            // counter, icon and name are only checked for presence; the binding keeps close,
            // progress, stat and web.
            if ((TextView) ViewFinder.find(view, R.id.counter) != null) {
                id = R.id.icon ;
                if ((ImageView) ViewFinder.find(view, R.id.icon) != null) {
                    id = R.id.name ;
                    if ((TextView) ViewFinder.find(view, R.id.name) != null) {
                        id = R.id.prog ;
                        final ProgressBar progress = (ProgressBar) ViewFinder.find(view, R.id.prog) ;
                        if (progress != null) {
                            id = R.id.stat ;
                            final TextView stat = (TextView) ViewFinder.find(view, R.id.stat) ;
                            if (stat != null) {
                                id = R.id.web ;
                                final WebView web = (WebView) ViewFinder.find(view, R.id.web) ;
                                if (web != null) {
                                    final ConstraintLayout root = (ConstraintLayout) view ;
                                    viewBinding = new InfoTrainBinding(root, close, progress, stat, web) ;
                                    setContentView(root);
                                    Core.applyStatusBar(this, viewBinding.root);
                                    viewBinding.close.setOnClickListener(new CloseClickListener(this, 1)) ;

                                    viewBinding.webView.getSettings().setJavaScriptEnabled(false);
                                    viewBinding.webView.getSettings().setBuiltInZoomControls(true);
                                    viewBinding.webView.getSettings().setDisplayZoomControls(false);

                                    // setForceDark exists only from API 29 (Q); below that, the
                                    // page is drawn unchanged in either mode.
                                    switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK){
                                        case Configuration.UI_MODE_NIGHT_YES:
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) viewBinding.webView.getSettings().setForceDark(WebSettings.FORCE_DARK_ON);
                                            break;
                                        case Configuration.UI_MODE_NIGHT_NO:
                                        // An undefined night mode is treated like day.
                                        case Configuration.UI_MODE_NIGHT_UNDEFINED:
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) viewBinding.webView.getSettings().setForceDark(WebSettings.FORCE_DARK_OFF);
                                            break;
                                    }

                                    final Bundle bundle = getIntent().getExtras() ;
                                    if (bundle != null) car = bundle.getParcelable("car") ;

                                    // Scoped to this activity, so query survives a configuration
                                    // change and the check below sees the code already being
                                    // listened to.
                                    final ScheduleViewModel model = new ViewModelProvider(this).get(ScheduleViewModel.class) ;
                                    model.state.observe(this, new ResultObserver(2, this)) ;
                                    // query must be non-null because equals is called on it; e.g.
                                    // after a rotation with the same car code the condition is
                                    // false and no listener is added.
                                    if (car != null && !model.query.equals(car.code)) {
                                        model.query = car.code ;
                                        // addValueEventListener delivers the node's current value
                                        // and then again on every change.
                                        FirebaseDatabase.getInstance().getReference().child("trinfo").child("info").child(model.query).addValueEventListener(new StateCallback(model)) ;
                                    }
                                    return ;
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id))) ;
    }

    @Override
    public final void onResume() {
        // Forwarded so the WebView pauses and resumes its extra processing along with the screen.
        viewBinding.webView.onResume();
        super.onResume();
    }

    @Override
    public final void onPause() {
        viewBinding.webView.onPause();
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        // clearCache(false) clears only the in-memory cache and leaves disk files.
        viewBinding.webView.clearFormData() ;
        viewBinding.webView.clearHistory() ;
        viewBinding.webView.clearCache(false) ;
        super.onDestroy();
    }
}
