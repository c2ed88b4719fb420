/*
 * Handles clicks on the map screen by the mode given at construction: mode 0 opens the map options
 * dialog in the app's dialog theme, and any other mode stops following a marker, clears the map
 * and hides the bottom sheet.
 */
package app.callbacks2;

import android.view.View;

import app.callbacks.MapOptionsDialog;

import com.weldalin.uztrains.ui.Core;
import com.weldalin.uztrains.ui.Map;

public final class MapClickListener implements View.OnClickListener {

    public final int mode;
    public final Map map;

    public MapClickListener(Map map, int mode) {
        this.mode = mode;
        this.map = map;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                Map m0 = this.map;
                new MapOptionsDialog(m0, Core.getDialogTheme()).show();
                return;
            }
            default: {
                Map m1 = this.map;
                m1.markerViewModel.setFollowed(null, false);
                m1.markerViewModel.clearMap();
                m1.hideBottomSheet();
            }
        }
    }
}
