package app.callbacks;

import android.view.View;
import android.widget.Toast;

import app.listeners.StationFragment;
import app.schedule.Bookmarks;

import com.weldalin.uztrains.R;

/**
 * Click listener of the station page; kind picks the action and the type host must have: 3 is
 * the bookmark icon, which bookmarks the page's station or removes its bookmark, as the page's
 * menu does.
 */
public final class FavClickListener implements View.OnClickListener {

    public final Object host;
    public final int kind;

    public FavClickListener(Object host, int kind) {
        this.host = host;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 3: {
                StationFragment fragment = (StationFragment) host;
                // No station is chosen yet: there is nothing to bookmark.
                if (fragment.station.getName() == null) break;
                if (!Bookmarks.isBookmarked(fragment.station.getId())) {
                    Bookmarks.addBookmark(fragment.station);
                    fragment.binding.fav.setImageResource(R.drawable.ic_baseline_bookmark_24);
                    Bookmarks.persist();
                    Toast.makeText(fragment.requireActivity(), R.string.adbk, Toast.LENGTH_LONG).show();
                } else {
                    Bookmarks.removeBookmark(fragment.station.getId());
                    fragment.binding.fav.setImageResource(R.drawable.ic_baseline_bookmark_border_24);
                    Bookmarks.persist();
                    Toast.makeText(fragment.requireActivity(), R.string.rbk, Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }
}
