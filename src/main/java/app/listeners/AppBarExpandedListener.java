/*
 * Keeps SearchFragment.restoreFlag true only while the app bar sits fully expanded, at offset
 * zero.
 */
package app.listeners;

import com.google.android.material.appbar.AppBarLayout;

public final class AppBarExpandedListener implements AppBarLayout.OnOffsetChangedListener {

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        SearchFragment.restoreFlag = offset == 0;
    }
}
