/*
 * Toggles the bookmark for the station shown in a search result row when its bookmark button is
 * tapped, swaps the button icon to match, then saves the bookmark list.
 */
package app.events;

import android.view.View;

import com.weldalin.uztrains.R;
import com.weldalin.uztrains.data.STN;

import app.schedule.Bookmarks;

public final class BookmarkClickListener implements View.OnClickListener {
    public final SearchResultAdapter.ResultViewHolder holder;
    public final Object stop;

    public BookmarkClickListener(SearchResultAdapter.ResultViewHolder resultViewHolder, Object obj) {
        this.holder = resultViewHolder;
        this.stop = obj;
    }

    @Override
    public final void onClick(View view) {
        SearchResultAdapter.ResultViewHolder resultViewHolder = this.holder;
        Object obj = this.stop;

        // The stored object must be an STN, and the toggle is keyed by its id; persist runs after
        // either branch, so both adding and removing are saved.
        if (!Bookmarks.isBookmarked(((STN) obj).getId())) {
            Bookmarks.addBookmark((STN) obj);
            resultViewHolder.bookmarkButton.setImageResource(R.drawable.ic_baseline_bookmark_24);
        } else {
            Bookmarks.removeBookmark(((STN) obj).getId());
            resultViewHolder.bookmarkButton.setImageResource(R.drawable.ic_baseline_bookmark_border_24);
        }
        Bookmarks.persist();
    }
}
