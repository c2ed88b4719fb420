package app.listeners;

import android.content.res.Configuration;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.weldalin.uztrains.R;

import app.panel.PanelListener;

public final class PanelCallback implements PanelListener {
    public final StationFragment fragment;

    public PanelCallback(StationFragment f) {
        fragment = f;
    }

    @Override
    public final void onPanelReady() {
        // Does nothing when d0() returns null.
        if (this.fragment.d0() != null) {

            // In landscape only, the sheet is tied to guideline2 through field u. setLayoutParams
            // is called again so the change takes effect.
            if (fragment.d0().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ConstraintLayout.a_2 params =
                        (ConstraintLayout.a_2) fragment.binding.sheet.getLayoutParams();
                params.u = R.id.guideline2;
                fragment.binding.sheet.setLayoutParams(params);
            }

            this.fragment.binding.sheet.setVisibility(View.VISIBLE);
            // The sheet is made visible before the button animation starts.
            fragment.binding.expandButton.startAnimation(fragment.enterAnimation);
        }
    }

    @Override
    public final void onPanelHidden() {
    }
}
