/*
 * After bookmarks load from the cloud, uploads pending bookmarks; load errors are ignored.
 */
package com.weldalin.uztrains.ui;

import app.schedule.Bookmarks;

public final class AppDataListener implements Bookmarks.BookmarksCallback {

    @Override
    public final void onLoaded() {
        Bookmarks.uploadPending() ;
    }

    @Override
    public final void onError() {

    }
}
