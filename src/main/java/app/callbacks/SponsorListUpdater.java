/*
 * When run with kind 1, casts target to SponsorCallback to reach its Sponsor screen, puts payload
 * in as the adapter's whole item list, redraws the list and hides the progress bar; any other kind
 * does nothing.
 */
package app.callbacks;

import android.view.View;

import app.callbacks2.SponsorCallback;
import app.models.SponsorItem;

import com.weldalin.uztrains.ui.Sponsor;

import java.util.ArrayList;

/**
 * Runs on the main thread; kind 1 shows the sponsor list a SponsorCallback built and hides the
 * progress bar.
 */
public final class SponsorListUpdater implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public SponsorListUpdater(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                Sponsor sponsor = ((SponsorCallback) target).sponsor;
                // Unchecked cast: payload must be an ArrayList of SponsorItem, and that same list
                // object becomes the adapter's.
                sponsor.adapter.items = (ArrayList<SponsorItem>) payload;
                sponsor.adapter.notifyDataSetChanged();
                sponsor.binding.progress.setVisibility(View.GONE);
                break;
            }
        }
    }
}
