/*
 * Bookmarks callback. After a successful load it uploads pending bookmarks; errors are ignored.
 */
package app.callbacks2;

import app.schedule.Bookmarks;

public final class BillingCallback implements Bookmarks.BookmarksCallback {
    @Override
    public final void onLoaded() {
        Bookmarks.uploadPending();
    }

    @Override
    public final void onError() {
    }
}
