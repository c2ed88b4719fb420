/*
 * Bookmarks callback. Once bookmarks have loaded, it uploads pending bookmarks; an error does
 * nothing.
 */
package app.callbacks2;

import app.schedule.Bookmarks;

public final class AlertCallback implements Bookmarks.BookmarksCallback {
    @Override
    public final void onLoaded() {
        Bookmarks.uploadPending();
    }

    @Override
    public final void onError() {
    }
}
