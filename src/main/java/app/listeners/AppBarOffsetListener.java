package app.listeners;

import com.google.android.material.appbar.AppBarLayout;

public final class AppBarOffsetListener implements AppBarLayout.f_2 {
    public AppBarOffsetListener() {

    }

    @Override
    public void a(int offset) {
        // True only when the bar is fully at offset 0. Any scroll clears it.
        AppBarPage.restoreState = offset == 0;
    }
}
