/*
 * Sets the static StationFragment.restoreState flag true only while the app bar is fully expanded,
 * at offset zero.
 */
package app.listeners;

import com.google.android.material.appbar.AppBarLayout;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public AppBarOffsetListener() {

    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        StationFragment.restoreState = offset == 0;
    }
}
