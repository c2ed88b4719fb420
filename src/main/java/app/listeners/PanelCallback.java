package app.listeners;

import android.content.res.Configuration;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.weldalin.uztrains.R;

import com.squareup.picasso.Callback;

public final class PanelCallback implements Callback {
    public final StationFragment fragment;

    public PanelCallback(StationFragment f) {
        fragment = f;
    }

    @Override
    public final void onSuccess() {
        // Does nothing once the fragment is detached (getActivity() returns null).
        if (this.fragment.getActivity() != null) {

            // In landscape only, the sheet is tied to guideline2 through endToStart. setLayoutParams
            // is called again so the change takes effect.
            if (fragment.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ConstraintLayout.LayoutParams params =
                        (ConstraintLayout.LayoutParams) fragment.binding.ll5.getLayoutParams();
                params.endToStart = R.id.guideline2;
                fragment.binding.ll5.setLayoutParams(params);
            }

            this.fragment.binding.ll5.setVisibility(View.VISIBLE);
            // The sheet is made visible before the button animation starts.
            fragment.binding.image.startAnimation(fragment.enterAnimation);
        }
    }

    @Override
    public final void onError(Exception e) {
    }
}
